/*
 * Draws an outlined oval inside the box spanned by the start point and the latest point. A type 1
 * move sets the start and type 2 resizes the box. Type 3 sets the start while isDownX is still
 * true and resizes after that. Until the first resize, the box is the empty RectF at the origin.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MyEllipse extends Action {

    private RectF mRectF;
    private float startX;
    private float startY;
    private int size;
    private Paint mPaint;

    public MyEllipse(int size, int color) {
        super(color);
        this.size = size;
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);//形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);//形状
        mRectF = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(mRectF, mPaint);
    }

    //oval
    @Override
    public void move(float event_x, float event_y, int eventType) {
        if (eventType == 1) {
            startX = event_x;
            startY = event_y;
            isDownX = false;
        } else if (eventType == 2) {
            // min/max keeps the box valid whatever the drag direction. Each side grows by half the
            // stroke width using integer division: start (10,20), point (4,30), size 4 gives
            // (2,18,12,32).
            mRectF.set(Math.min(startX, event_x) - size / 2, Math.min(startY, event_y) - size / 2, Math.max(startX, event_x) + size / 2, Math.max(startY, event_y) + size / 2);
        } else if (eventType == 3) {

            if (isDownX == true) {
                startX = event_x;
                startY = event_y;
                isDownX = false;
            } else {
                mRectF.set(Math.min(startX, event_x) - size / 2, Math.min(startY, event_y) - size / 2, Math.max(startX, event_x) + size / 2, Math.max(startY, event_y) + size / 2);
            }
        }

    }

}
