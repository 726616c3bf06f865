package com.lorrebex.app.android.hd.live.eventbus;

/**
 * Change in the downloaded-course list: type 0 removes the course at position, type 1 reports
 * the number of checked courses in position.
 */
public class CourseCachesEvent {

    private int type;
    private int position;

    public CourseCachesEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
