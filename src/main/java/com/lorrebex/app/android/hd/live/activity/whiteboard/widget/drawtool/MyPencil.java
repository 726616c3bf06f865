/*
 * Opaque freehand pencil stroke built from points. move feeds a Path smoothed by bezierPaint. draw
 * shows a single point until an extend move lands somewhere other than the start. A type 1 move
 * begins the path and type 2 extends it. Type 3 begins the path while isDownX is still true; after
 * that it extends the path and also runs a straight line to the final point.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MyPencil extends Action{
    private float mStartX, mStartY, mOldX = -1, mOldY = -1;
    private float mStopX, mStopY ;
    final private float TOUCH_TOLERANCE = 0;
    private Paint mPaint;
    private Path path;
    public MyPencil(int size, int color) {
        super(color);
        mStopX = mStopY = -1;
        path = new Path();
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        // Width is one more than the requested size, so size 2 draws 3 pixels wide.
        mPaint.setStrokeWidth(size + 1);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);//形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);//形状

    }

    @Override
    public void draw(Canvas canvas) {
        // on MOVE stopX will have value, and if there are more than one point, draw path.
        if (mStopX == -1 || (mStartX == mStopX && mStartY == mStopY)) {
            // Covers a tap, and a stroke whose last point is exactly its start.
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
            bezierPaint(event_x, event_y, eventType);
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
                bezierPaint(event_x, event_y, eventType);
                mStopX = event_x;
                mStopY = event_y;
            }
        }
    }

    // 避免铅笔过快出现不连续
    private void bezierPaint(float event_x, float event_y, int eventType){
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
                // Previous point is the control and the midpoint is the end: old (0,0), new (8,6)
                // ends at (4,3).
                path.quadTo(mOldX, mOldY, (mOldX + event_x) / 2, (mOldY + event_y) / 2);
                // On type 3 a straight line runs on from the midpoint to the actual point, so the
                // finished stroke reaches the last recorded position rather than stopping halfway.
                if (eventType == 3) {
                    path.lineTo(event_x, event_y);
                }
                mOldX = event_x;
                mOldY = event_y;
            }
        }
    }
}
