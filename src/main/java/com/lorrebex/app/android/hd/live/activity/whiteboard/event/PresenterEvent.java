package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

/**
 * Request from the voice controller to the class presenter; type 2 follows repeated voice
 * failures.
 */
public class PresenterEvent {

    private int type;

    public PresenterEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
