/*
 * Mutable record for one file's download: the URL, lesson token and type fixed by the constructor,
 * plus the save path, total and read byte counts, state and listener that HttpDownManager updates.
 * HttpDownManager also uses it as a map key, and because equals and hashCode are not overridden,
 * two instances count as the same download only if they are the same object.
 */
package com.lorrebex.app.android.hd.live.utils.download;

/**
 * 一个课程文件的下载信息。type 0 为资料文件，1 为音频文件；长度单位为字节
 */
public class DownloadInfo {

    private String mUrl;
    private String mLessonToken;
    private int mType;
    private String mSavePath;
    /**
     * 0 means unknown; writeFile sets it from the first response and keeps it on later resumes.
     */
    private long mCountLength;
    /**
     * Both the offset for the next Range request and the position written in the save file.
     */
    private long mReadLength;
    /**
     * Stays START until startDown sets DOWN.
     */
    private DownloadState mState = DownloadState.START;
    /**
     * Must be set before startDown, which calls its onStart directly.
     */
    private HttpProgressOnNextListener mListener;

    public DownloadInfo(String url, String lessonToken, int type) {
        mUrl = url;
        mLessonToken = lessonToken;
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLessonToken() {
        return mLessonToken;
    }

    public int getType() {
        return mType;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public long getCountLength() {
        return mCountLength;
    }

    public void setCountLength(long countLength) {
        mCountLength = countLength;
    }

    public long getReadLength() {
        return mReadLength;
    }

    public void setReadLength(long readLength) {
        mReadLength = readLength;
    }

    public DownloadState getState() {
        return mState;
    }

    public void setState(DownloadState state) {
        mState = state;
    }

    public HttpProgressOnNextListener getListener() {
        return mListener;
    }

    public void setListener(HttpProgressOnNextListener listener) {
        mListener = listener;
    }
}
