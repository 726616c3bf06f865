package com.lorrebex.app.android.hd.live.eventbus;

/**
 * One replayed class event for ReviewActivity: its socket event name and its parsed payload,
 * whose type depends on the name.
 */
public class ReviewDrawEvent {

    private String eventType;
    private Object data;

    public ReviewDrawEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
