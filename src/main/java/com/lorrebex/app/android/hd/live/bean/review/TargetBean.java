package com.lorrebex.app.android.hd.live.bean.review;

/**
 * The room a recorded message was meant for; the room is the lesson token.
 */
public class TargetBean {

    private String room;

    public String getRoom() {
        return room;
    }
}
