package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that only follows a touch starting within the useful distance of the thumb, so a tap
 * elsewhere on the bar does not jump the playback. Seeking can also be switched off with
 * setCanSeek; each touch then goes to the InterceptListener instead.
 */
public class SeekBarCompat extends SeekBar {
    private boolean mCanSeek = true;
    private InterceptListener mListener;
    /**
     * The bar's left edge in window coordinates.
     */
    private int mLeftPosition;
    /**
     * 0 accepts a touch anywhere.
     */
    private int mUsefulDistance;
    private boolean mTracking;

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    public void setListener(InterceptListener listener) {
        mListener = listener;
    }

    public void setLeftPosition(int leftPosition) {
        mLeftPosition = leftPosition;
    }

    public void setUsefulDistance(int usefulDistance) {
        mUsefulDistance = usefulDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanSeek) {
            if (mListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                mListener.showError();
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float thumbX = mLeftPosition + getPaddingLeft()
                    + (getMax() == 0 ? 0 : trackWidth * (float) getProgress() / getMax());
            mTracking = mUsefulDistance == 0 || Math.abs(event.getRawX() - thumbX) <= mUsefulDistance;
        }
        if (!mTracking) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public interface InterceptListener {
        void showError();
    }
}
