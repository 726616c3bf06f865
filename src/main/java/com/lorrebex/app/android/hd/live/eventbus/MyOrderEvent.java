package com.lorrebex.app.android.hd.live.eventbus;

/**
 * The order tab chosen: key "course_type", value the status it lists.
 */
public class MyOrderEvent {

    private String key;
    private String value;

    public MyOrderEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
