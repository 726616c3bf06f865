package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Circle whose diameter runs from the first point to the latest one. For example, (10,10) and
 * (50,40) give centre (30,25) and radius 25.
 */
public class MyCircle extends Action {
    private float startX, startY, stopX, stopY;

    private Paint mPaint;

    private boolean mStart = false;

    public MyCircle(int size, int color) {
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
        if (mStart) {
            float radius = (float) Math.hypot(stopX - startX, stopY - startY) / 2;
            canvas.drawCircle((startX + stopX) / 2, (startY + stopY) / 2, radius, mPaint);
        }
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
            // The first type-3 event sets the start. Later ones move the opposite end.
            if (isDownX) {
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
