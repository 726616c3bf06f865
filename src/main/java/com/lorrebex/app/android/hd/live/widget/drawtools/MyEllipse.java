/*
 * Draws the outline of an oval fitted to the box dragged from the down point to the current point.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MyEllipse extends Action {

    private Paint mPaint;
    private RectF mRectF;
    private float startX;
    private float startY;
    private int size;

    public MyEllipse(int size, int color) {
        super(color);
        this.size = size;

        mPaint = new Paint();
        mPaint.setDither(true);// 获取跟清晰的图像采样
        mPaint.setAntiAlias(true);// 设置是否使用抗锯齿功能，如果使用，会导致绘图速度减慢
        mPaint.setColor(color);// 设置颜色
        mPaint.setStrokeWidth(size);// 设置线宽
        mPaint.setStyle(Paint.Style.STROKE);// 设置样式，画线还是图形或则填充
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mRectF = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        // Before any move the rectangle is still the empty RectF at the origin.
        canvas.drawOval(mRectF, mPaint);
    }

    // what: 1 按下, 2 移动, 3 抬起
    @Override
    public void move(float x, float y, int what) {
        if (what == 1) {
            startX = x;
            startY = y;
            isDownX = false;
        } else if (what == 2) {
            // The box is widened by half the stroke size on each side, using integer division:
            // start (10,20), current (50,5) and size 4 give (8,3) to (52,22).
            mRectF.set(Math.min(startX, x) - size / 2, Math.min(startY, y) - size / 2, Math.max(startX, x) + size / 2, Math.max(startY, y) + size / 2);
        } else if (what == 3) {
            // An up without a down only sets the start point and leaves the rectangle unchanged.
            if (isDownX) {
                startX = x;
                startY = y;
                isDownX = false;
            } else {
                mRectF.set(Math.min(startX, x) - size / 2, Math.min(startY, y) - size / 2, Math.max(startX, x) + size / 2, Math.max(startY, y) + size / 2);
            }
        }
    }
}
