/*
 * Download status message tagged with one of four codes: progress update, failure, no network or
 * no Wi-Fi, 0 to 3. Both constructors set the type, and the two-argument one also sets a lesson
 * token. Progress is a String that only its setter fills, so it is null unless the sender sets it.
 */
package com.lorrebex.app.android.hd.live.eventbus;

public class UpdateDownloadProgressEvent {

    //更新课程下载进度
    public static final int UPDATE_PROGERSS = 0;
    //下载失败
    public static final int ERROR = 1;
    //无网络
    public static final int NO_NET = 2 ;
    //没有wifi 网络
    public static final int NOT_WIFI = 3 ;


    /**
     * Text, not a number; null until setProgress.
     */
    String mProgress;

    int mType ;

    public String getLessonToken() {
        return mLessonToken;
    }

    public void setLessonToken(String lessonToken) {
        mLessonToken = lessonToken;
    }

    /**
     * Null when the one-argument constructor is used.
     */
    String mLessonToken ;


    public UpdateDownloadProgressEvent(int type) {
        mType = type;
    }


    public UpdateDownloadProgressEvent(int type,String lessonToken) {
        mType = type;
        mLessonToken = lessonToken ;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getProgress() {
        return mProgress;
    }

    public void setProgress(String progress) {
        mProgress = progress;
    }
}
