package com.lorrebex.app.android.hd.live.eventbus;

/**
 * Whether the finished-lessons list takes the whole screen (value true) or leaves room for the
 * detail beside it.
 */
public class FinishCourseFmFullScreenEvent {

    private String key;
    public boolean value;

    public FinishCourseFmFullScreenEvent(String key, boolean value) {
        this.key = key;
        this.value = value;
    }
}
