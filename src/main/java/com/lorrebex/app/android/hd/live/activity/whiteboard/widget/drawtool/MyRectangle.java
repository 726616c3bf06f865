/*
 * Builds a stroked rectangle from a drag gesture. move() takes touch points with a state code:
 * state 1 fixes an anchor, and states 2 and 3 order the anchor and the current point so that start
 * is the top-left corner and stop is the bottom-right. draw() paints that rectangle with the
 * round-joined stroke paint, and skips it while the last state is 1.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 在线白板绘制矩形
 */

public class MyRectangle extends Action {
    private float mStartX;
    private float mStartY;
    /**
     * Stop coordinates stay at -1 until the first state 2 or 3 update sets them.
     */
    private float mStopX = -1f;
    private float mStopY = -1f;
    /**
     * Anchor point of the drag, recorded on press; the corners are always derived from it.
     */
    private float mOriginX;
    private float mOriginY;
    private Paint mPaint;

    /**
     * Last state given to move(); draw() reads it to skip the single-point case.
     */
    private int mState;

    public MyRectangle(int width, int color) {
        super(color);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(width);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        //判断是否绘制在一个点上
        if (mState != 1)
            canvas.drawRect(mStartX, mStartY, mStopX, mStopY,
                    mPaint);
    }

    @Override
    public void move(float x, float y, int state) {
        mState = state;
        if (state == 1) {
            mStartX = x;
            mStartY = y;
            mOriginX = x;
            mOriginY = y;
            isDownX = false;
        } else if (state == 2) {
            // Sorting per axis keeps left <= right and top <= bottom: origin (100,50) dragged to
            // (40,80) gives start (40,50) and stop (100,80).
            if (x < mOriginX) {
                mStartX = x;
                mStopX = mOriginX;
            } else {
                mStartX = mOriginX;
                mStopX = x;
            }

            if (y < mOriginY) {
                mStartY = y;
                mStopY = mOriginY;
            } else {
                mStartY = mOriginY;
                mStopY = y;
            }
        } else if (state == 3) {
            // With the inherited isDownX flag set, state 3 re-anchors like state 1 and clears the
            // flag, leaving the stop corner unchanged.
            if (isDownX) {
                mStartX = x;
                mStartY = y;
                mOriginX = x;
                mOriginY = y;
                isDownX = false;
            } else {
                if (x < mOriginX) {
                    mStartX = x;
                    mStopX = mOriginX;
                } else {
                    mStartX = mOriginX;
                    mStopX = x;
                }

                if (y < mOriginY) {
                    mStartY = y;
                    mStopY = mOriginY;
                } else {
                    mStartY = mOriginY;
                    mStopY = y;
                }
            }
        }
    }
}
