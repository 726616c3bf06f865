/*
 * Pairs an int event id with a String array of updates. The array is stored and returned as the
 * same reference, so a change made through one holder is seen by every other holder.
 */
package com.lorrebex.app.android.hd.live.eventbus;

/**
 * description : 视频的事件
 */

public class TeacherCameraEvent {

    //发送数据
    private int mEventId ;
    //修改数据
    private String[] updateList;

    public int getEventId() {
        return mEventId;
    }

    public void setEventId(int eventId) {
        mEventId = eventId;
    }

    public String[] getUpdateList() {
        return updateList;
    }

    public void setUpdateList(String[] updateList) {
        this.updateList = updateList;
    }

    /**
     * No null check: a null array stays null and reaches getUpdateList callers.
     */
    public TeacherCameraEvent(int eventid, String[] updateList) {
        this.mEventId = eventid;
        this.updateList = updateList;
    }
}
