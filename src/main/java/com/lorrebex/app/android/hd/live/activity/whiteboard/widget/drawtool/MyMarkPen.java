/*
 * Translucent highlighter stroke: move collects points into a smoothed Path, and draw shows either
 * a single point or the whole path. A type 1 move starts the path and type 2 extends it through
 * bezierPaint. Type 3 starts the path while isDownX is still true and extends it after that.
 * Square caps and a low alpha give it a flat, see-through look.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MyMarkPen extends Action{
    private float mStartX, mStartY, mOldX = -1, mOldY = -1;
    private float mStopX, mStopY ;
    final private float TOUCH_TOLERANCE = 0;
    private Paint mPaint;
    private Path path;
    public MyMarkPen(int size, int color) {
        super(color);
        // -1 marks that no extend move has happened yet, so draw shows only the start point.
        mStopX = mStopY = -1;
        path = new Path();
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);//形状
        mPaint.setStrokeCap(Paint.Cap.SQUARE);//形状
        mPaint.setStrokeWidth(size);
        // Set after setColor, because setColor replaces alpha with the colour's own. A value of 60
        // out of 255 leaves the stroke mostly see-through.
        mPaint.setAlpha(60);//透明度
    }

    @Override
    public void draw(Canvas canvas) {
        // The point case covers a tap and a stroke that ends exactly at its start.
        if (mStopX == -1 || (mStartX == mStopX && mStartY == mStopY)) {
            canvas.drawPoint(mStartX, mStartY, mPaint);
        }else{
            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    public void move(float event_x, float event_y, int eventType) {
        if (eventType == 1) {
            isDownX = false;
            path.moveTo(event_x, event_y);
            mOldX = event_x;
            mOldY = event_y;
            mStartX = event_x;
            mStartY = event_y;
        } else if (eventType == 2) {
            //避免铅笔过快出现不连续
            bezierPaint(event_x, event_y);
            mStopX = event_x;
            mStopY = event_y;

        } else if (eventType == 3) {
            // Start still at the origin: take this point, so the point case has a real position.
            if (mStartX == 0 && mStartY == 0) {
                mStartX = event_x;
                mStartY = event_y;
            }
            if (isDownX == true) {
                isDownX = false;
                //避免铅笔过快出现不连续
                path.moveTo(event_x, event_y);
                mOldX = event_x;
                mOldY = event_y;
            } else {
                //避免铅笔过快出现不连续
                bezierPaint(event_x, event_y);
                mStopX = event_x;
                mStopY = event_y;
            }
        }
    }

    // 避免铅笔过快出现不连续
    private void bezierPaint(float event_x, float event_y){
        // No previous point: a straight line is drawn to this one, and it becomes the anchor for
        // the next curve.
        if (mOldX == -1) {
            mOldX = event_x;
            mOldY = event_y;
            path.lineTo(event_x,event_y);
        } else {
            float dx = Math.abs(event_x - mOldX);
            float dy = Math.abs(event_y - mOldY);
            if (dx > TOUCH_TOLERANCE || dy > TOUCH_TOLERANCE) {
                // Each curve uses the previous point as control and ends at the midpoint between
                // the previous and the new point: old (2,2), new (6,10) ends at (4,6).
                path.quadTo(mOldX, mOldY, (mOldX + event_x) / 2, (mOldY + event_y) / 2);
                mOldX = event_x;
                mOldY = event_y;
            }
        }

    }
}
