package com.lorrebex.app.android.hd.live.eventbus;

import com.lorrebex.app.android.hd.live.bean.LessonsBean;

/**
 * Request to MainActivity: "MYORDERTOMALL" with the tab index as value, or
 * "DEFAULT_COURSE_DETAIL" with the lesson to show.
 */
public class MainCourseEvent {

    private String key;
    private String value;
    private LessonsBean data;

    public MainCourseEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public MainCourseEvent(String key, LessonsBean data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public LessonsBean getData() {
        return data;
    }
}
