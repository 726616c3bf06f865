/*
 * Each ring's radius and alpha come from the time since star(), not from a frame count, so the
 * rings spread at the same speed whatever the frame rate. The radius passed to setOriginalRadiu
 * must be smaller than half the view's shorter side, or no ring is drawn while the 16 ms redraw
 * loop keeps running.
 */
package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorrebex.app.android.hd.live.R;

/**
 * Rings spreading out from the microphone button while the echo test records. The rings start at
 * the button's radius (setOriginalRadiu) and fade out at the view's edge.
 */
public class TestVoiceView extends View {

    /**
     * resolveSize keeps this 240dp default unless the parent asks for an exact or smaller size.
     */
    private static final int DEFAULT_SIZE_DP = 240;
    private static final int RING_COUNT = 3;
    private static final long PERIOD_MS = 1500;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mOriginalRadius;
    private volatile boolean mRunning;
    private long mStartTime;

    public TestVoiceView(Context context) {
        this(context, null);
    }

    public TestVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(getResources().getColor(R.color.mainRed));
    }

    /**
     * @param radius 麦克风按钮半径(px)，波纹从这里开始
     */
    public void setOriginalRadiu(int radius) {
        mOriginalRadius = radius;
        invalidate();
    }

    /**
     * 开始波纹
     */
    public void star() {
        // Written before the volatile flag, so a draw that reads mRunning as true also sees this
        // start time.
        mStartTime = System.currentTimeMillis();
        mRunning = true;
        postInvalidate();
    }

    /**
     * 停止波纹
     */
    public void stop() {
        mRunning = false;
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
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        float span = maxRadius - mOriginalRadius;
        if (span > 0) {
            long elapsed = System.currentTimeMillis() - mStartTime;
            // Rings are spaced evenly in time; each grows from the button to the edge in PERIOD_MS.
            for (int i = 0; i < RING_COUNT; i++) {
                // The rings are offset by 0, 500 and 1000 ms. At elapsed 250 ms their fractions
                // are about 0.17, 0.5 and 0.83 of the way from the button to the edge.
                float fraction = ((elapsed + i * PERIOD_MS / RING_COUNT) % PERIOD_MS) / (float) PERIOD_MS;
                // Alpha falls from 255 at the button to 0 at the edge. For example, fraction 0.5
                // gives 127.
                mPaint.setAlpha((int) (255 * (1 - fraction)));
                canvas.drawCircle(cx, cy, mOriginalRadius + span * fraction, mPaint);
            }
        }
        postInvalidateDelayed(16);
    }
}
