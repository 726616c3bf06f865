package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.CanvasPaint;

/**
 * A stroke step drawn by the student, to be sent to the socket: the mouse event name and its
 * point.
 */
public class TouchAction {

    private String event;
    private CanvasPaint action;

    public TouchAction(String event, CanvasPaint action) {
        this.event = event;
        this.action = action;
    }

    public String getEvent() {
        return event;
    }

    public CanvasPaint getAction() {
        return action;
    }
}
