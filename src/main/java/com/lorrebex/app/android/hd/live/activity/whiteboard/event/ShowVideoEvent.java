/*
 * Holds a single uid string, set when the event is built and replaceable later.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

public class ShowVideoEvent {
    private String mUid;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public ShowVideoEvent(String uid) {
        mUid = uid;
    }
}
