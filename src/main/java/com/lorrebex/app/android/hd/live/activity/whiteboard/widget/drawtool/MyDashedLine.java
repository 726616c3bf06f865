/*
 * Records a straight dashed segment from a start point to the latest point, and draws it only
 * after an end point exists. A type 1 move sets the start and type 2 sets the end. Type 3 sets the
 * start while isDownX is still true and sets the end after that.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

public class MyDashedLine extends Action {
    private float startX, startY, stopX, stopY;

    private Paint mPaint;

    private boolean mStart = false;

    public MyDashedLine(int size, int color) {
        super(color);

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);//形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);//形状
        // Dashes are twice the stroke width and gaps four times it, so size 3 gives 6-pixel dashes
        // and 12-pixel gaps, shifted by a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{size * 2, size * 4}, 1);
        //第一个数组control[]必须是偶数个数值，且每一个必须大于0，第二个值offset表示为第一个数组的偏移量的下标值
        mPaint.setPathEffect(effects);

    }

    @Override
    public void draw(Canvas canvas) {
        // False after a start until an end arrives, so a fresh start never draws toward a stale
        // end point.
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
