/*
 * Wraps one ModelPageChange so it can be passed along as a single message. The reference is stored
 * as given, and null is not rejected.
 */
package com.lorrebex.app.android.hd.live.eventbus;

import com.lorrebex.app.android.hd.live.bean.review.ModelPageChange;

/**
 * description : 发送来自服务器的消息
 */

public class ServerResponseEvent {

    /**
     * Package-private, so classes in this package can reach it without the accessors.
     */
    ModelPageChange modelPageChange ;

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
