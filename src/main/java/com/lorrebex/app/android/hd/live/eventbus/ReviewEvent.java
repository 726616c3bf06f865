/*
 * Review playback message whose meaning is picked by an int code, one of the PLAY to
 * REFRESH_LOADING_PROGRESS constants, 1 to 6. The constructor sets only that code and accepts any
 * int. Progress, seek target, current position and duration stay 0 until their setters are called,
 * so a receiver reading a field the sender never set gets 0, not an error. Duration is a long
 * while the progress values are ints, so the two can be on different scales.
 */
package com.lorrebex.app.android.hd.live.eventbus;

/**
 * description : review 事件
 */

public class ReviewEvent {
    /**
     * Holds one of the six constants below; it is not checked against them.
     */
    private int mEventType;

    //播放状态
    public final static int PLAY = 1;
    //刷新进度
    public final static int REFRESH_PROGRESS = 2;
    //结束
    public final static int FINISH = 3;
    //显示圆形进度
    public final static int SHOW_LOADING = 4;
    // 隐藏圆形进度
    public final static int HIDE_LOADING = 5;
    //刷新圆形进度
    public final static int REFRESH_LOADING_PROGRESS = 6 ;
    private int mProgress;
    private int mSeekToProgress;
    private int mCurrentProgress;
    /**
     * Long, unlike the int progress fields, so it can hold values past the int range.
     */
    private long mDuration;

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public int getSeekToProgress() {
        return mSeekToProgress;
    }

    public void setSeekToProgress(int seekToProgress) {
        mSeekToProgress = seekToProgress;
    }

    public ReviewEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }

    public void setEventType(int eventType) {
        mEventType = eventType;
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        mCurrentProgress = currentProgress;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
