/*
 * Solid straight segment with round caps between a start point and the latest point, drawn in the
 * constructor's colour and width. A type 1 move sets the start and type 2 sets the end. Type 3
 * sets the start while isDownX is still true and sets the end after that.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MyLine extends Action {
    private float startX, startY, stopX, stopY;

    private Paint mPaint;

    private boolean mStart = false;

    public MyLine(int size, int color) {
        super(color);

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);//形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);//形状

    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing draws until an end point has been set. A new start clears mStart, so a stale end
        // point is never used.
        if (mStart == true)
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }

    @Override
    public void move(float event_x, float event_y, int eventType) {
        if (eventType == 1) {
            startX = event_x;
            startY = event_y;

            mStart = false;
            isDownX = false;
        } else if (eventType == 2) {
            stopX = event_x;
            stopY = event_y;
            mStart = true;
        } else if (eventType == 3) {
            if (isDownX == true) {
                startX = event_x;
                startY = event_y;
                isDownX = false;
                mStart = false;
            } else {
                stopX = event_x;
                stopY = event_y;
                mStart = true;
            }
        }
    }

}
