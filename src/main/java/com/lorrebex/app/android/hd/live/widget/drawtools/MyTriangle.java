package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Isosceles triangle in the box spanned by the first and latest points: the apex is the middle of
 * the first point's edge and the base lies on the latest point's edge. Dragging upward turns it
 * upside down.
 */
public class MyTriangle extends Action {
    private float startX, startY, stopX, stopY;

    private Paint mPaint;

    private Path mPath = new Path();

    private boolean mStart = false;

    public MyTriangle(int size, int color) {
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
            mPath.reset();
            mPath.moveTo((startX + stopX) / 2, startY);
            mPath.lineTo(startX, stopY);
            mPath.lineTo(stopX, stopY);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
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
            // The first type-3 event sets the start. Later ones move the opposite corner.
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
