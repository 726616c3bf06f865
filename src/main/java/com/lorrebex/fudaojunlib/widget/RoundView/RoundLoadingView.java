package com.lorrebex.fudaojunlib.widget.RoundView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * RoundTextView used as a button with two busy states. setLoading(true) disables it and draws a
 * spinning arc in place of the text. startTimer disables it and counts down once a second, showing
 * prefix + seconds + suffix, e.g. "59s重新获取", then restores the text.
 */
public class RoundLoadingView extends RoundTextView {
    private boolean mLoading;
    private boolean mEnabledBeforeLoading;
    private Paint mArcPaint;
    private final RectF mArcRect = new RectF();

    private String mCountDownPrefix = "";
    private String mCountDownSuffix = "s";
    private CharSequence mTextBeforeCountDown;
    private int mSecondsLeft;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                showCountDown();
            } else {
                setText(mTextBeforeCountDown);
                mTextBeforeCountDown = null;
                setEnabled(true);
            }
        }
    };

    public RoundLoadingView(Context context) {
        super(context);
        init();
    }

    public RoundLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    /**
     * Loading disables the button; ending it restores the enabled state it had before.
     */
    public void setLoading(boolean loading) {
        if (loading == mLoading) {
            return;
        }
        mLoading = loading;
        if (loading) {
            mEnabledBeforeLoading = isEnabled();
            setEnabled(false);
        } else {
            setEnabled(mEnabledBeforeLoading);
        }
        invalidate();
    }

    public void setTextWhenCountDown(String prefix, String suffix) {
        mCountDownPrefix = prefix;
        mCountDownSuffix = suffix;
    }

    /**
     * Starts, or restarts, a countdown of the given seconds.
     */
    public void startTimer(int seconds) {
        removeCallbacks(mTick);
        if (mTextBeforeCountDown == null) {
            mTextBeforeCountDown = getText();
        }
        mSecondsLeft = seconds;
        setEnabled(false);
        showCountDown();
    }

    private void showCountDown() {
        setText(mCountDownPrefix + mSecondsLeft + mCountDownSuffix);
        postDelayed(mTick, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mLoading) {
            super.onDraw(canvas);
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mArcPaint.setColor(getCurrentTextColor());
        // One turn a second.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(mArcRect, start, 270, false, mArcPaint);
        postInvalidateOnAnimation();
    }
}
