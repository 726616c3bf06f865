/*
 * Review model message tagged with an int type code: 0, 2, 3 or 4, given by the constants below.
 * The constructor sets only the type, so the start and end positions read 0 until their setters
 * are called. The type can be changed later through setType.
 */
package com.lorrebex.app.android.hd.live.eventbus;

public class ReviewModelEvent {

    public static final int SEEK_TO_PROGRESS = 0;

    public static final int GET_DATA = 3;

    //resume的时候在baseActivity通知
    public static final int RESUME_TO_EMIT_EVENT = 2;

    public static final int FINISH_SEEK = 4 ;

    private int mType ;

    /**
     * Any int is accepted; no check against the constants.
     */
    public ReviewModelEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
    //开始范围
    private int mStartPosition ;
    //结束位置
    private int mEndPosition ;

    //开始范围
    public int getStartPosition() {
        return mStartPosition;
    }

    public void setStartPosition(int startPosition) {
        mStartPosition = startPosition;
    }

    public int getEndPosition() {
        return mEndPosition;
    }

    public void setEndPosition(int endPosition) {
        mEndPosition = endPosition;
    }
}
