/*
 * The arc is a quarter circle that moves 6 degrees per frame, and onDraw posts its own next redraw
 * every 16 ms while running, so one full turn takes 60 frames. The draw loop ends on the first
 * frame that finds mRunning false.
 */
package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorrebex.app.android.hd.live.R;

/**
 * The running mark on the network test dial: an arc going round while the test runs, nothing
 * when stopped. stop() may come from the test's worker thread, hence postInvalidate.
 */
public class TestNetView extends View {

    /**
     * resolveSize keeps this 200dp default unless the parent's measure spec asks for an exact or
     * smaller size.
     */
    private static final int DEFAULT_SIZE_DP = 200;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Volatile because stop() may write it off the UI thread while onDraw reads it.
     */
    private volatile boolean mRunning;
    private float mAngle;

    public TestNetView(Context context) {
        this(context, null);
    }

    public TestNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(getResources().getColor(R.color.mainRed));
    }

    /**
     * 开始转动
     */
    public void star() {
        mRunning = true;
        postInvalidate();
    }

    /**
     * 停止转动
     */
    public void stop() {
        mRunning = false;
        // Resets the angle so the next run starts again from 12 o'clock.
        mAngle = 0;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning) {
            return;
        }
        // Centres a square of the shorter side and insets it by half the stroke so the stroke
        // stays inside the view. For example, a 200x150 view gives side 150, left 25 and top 0.
        float half = mPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        mOval.set(left + half, top + half, left + side - half, top + side - half);
        // Angle 0 of drawArc is 3 o'clock, so the -90 offset starts the arc at 12 o'clock.
        canvas.drawArc(mOval, mAngle - 90, 90, false, mPaint);
        mAngle = (mAngle + 6) % 360;
        postInvalidateDelayed(16);
    }
}
