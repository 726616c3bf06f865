package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Straight arrow from the first point to the latest one, with its head at the latest point.
 */
public class MyArrow extends Action {
    float startX, startY, stopX, stopY;

    /**
     * Stays false until a move or up gives an end point, so a bare tap draws nothing.
     */
    boolean mStart = false;

    private Paint mPaint;

    /**
     * Length of each head stroke. Thicker lines get longer heads: size 3 gives 19.
     */
    private float mHeadLength;

    public MyArrow(int size, int color) {
        super(color);

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);//形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);//形状
        mHeadLength = size * 3 + 10;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStart) {
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            drawHead(canvas, startX, startY, stopX, stopY);
        }
    }

    /**
     * Two strokes 30 degrees either side of the shaft, meeting at the tip (toX, toY).
     */
    void drawHead(Canvas canvas, float fromX, float fromY, float toX, float toY) {
        double angle = Math.atan2(toY - fromY, toX - fromX);
        for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
            canvas.drawLine(toX, toY, (float) (toX - mHeadLength * Math.cos(angle + side)),
                    (float) (toY - mHeadLength * Math.sin(angle + side)), mPaint);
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
            // The first type-3 event sets the start. Later ones move the tip.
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
