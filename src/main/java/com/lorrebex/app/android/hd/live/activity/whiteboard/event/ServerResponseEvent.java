/*
 * Wraps one ModelPageChange so that it can travel as a single event object. The holder is mutable,
 * so the page change can be replaced after construction through the setter.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.ModelPageChange;

public class ServerResponseEvent {
    ModelPageChange modelPageChange;


    public ServerResponseEvent(ModelPageChange modelPageChange) {
        this.modelPageChange = modelPageChange;
    }

    public ModelPageChange getModelPageChange() {
        return modelPageChange;
    }

    public void setModelPageChange(ModelPageChange modelPageChange) {
        this.modelPageChange = modelPageChange;
    }
}
