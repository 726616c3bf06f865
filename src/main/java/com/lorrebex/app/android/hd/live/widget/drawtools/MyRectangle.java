/*
 * Draws an outlined rectangle from the press point to the current move or release point, ordering
 * corners so the rect stays valid whichever way the finger goes. Nothing is drawn while the last
 * event was a press.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 矩形类
 */
public class MyRectangle extends Action {


    private Paint mPaint;

    private float mStartX;
    private float mStartY;
    private float mStopX = -1;
    private float mStopY = -1;

    /**
     * The press point stays fixed here, and start and stop are recomputed from it on every event.
     */
    private float mOriginX;
    private float mOriginY;
    private int mState;

    public MyRectangle(int size, int color) {
        super(color);

        mPaint = new Paint();

        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        // Right after a press there is no second corner yet.
        if(mState != 1)
            canvas.drawRect(mStartX, mStartY, mStopX, mStopY, mPaint);
    }

    // state: 1 = down, 2 = move, 3 = up
    @Override
    public void move(float mx, float my, int state) {
        mState = state;
        if(state == 1){

            mStartX = mx;
            mStartY = my;
            mOriginX = mx;
            mOriginY = my;
            isDownX = false;
        }else if(state == 2){

            // Start takes the smaller coordinate and stop the larger, e.g. origin (50,50), finger
            // (20,80) gives start (20,50), stop (50,80).
            if (mx < mOriginX) {

                mStartX = mx;
                mStopX = mOriginX;
            } else {
                mStartX = mOriginX;
                mStopX = mx;
            }

            if (my < mOriginY) {
                mStartY = my;
                mStopY = mOriginY;
            } else {
                mStartY = mOriginY;
                mStopY = my;
            }
        }else if(state == 3){
            // With isDownX set, the release becomes a new origin rather than the far corner.
            if(isDownX){

                mStartX = mx;
                mStartY = my;
                mOriginX = mx;
                mOriginY = my;
                isDownX = false;
            }else{
                if (mx < mOriginX) {

                    mStartX = mx;
                    mStopX = mOriginX;
                } else {
                    mStartX = mOriginX;
                    mStopX = mx;
                }

                if (my < mOriginY) {
                    mStartY = my;
                    mStopY = mOriginY;
                } else {
                    mStartY = mOriginY;
                    mStopY = my;
                }
            }
        }
    }
}
