package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * slide.change: the UID of the slide now shown.
 */
public class SlideChange {

    private String newUID;

    public String getNewUID() {
        return newUID;
    }
}
