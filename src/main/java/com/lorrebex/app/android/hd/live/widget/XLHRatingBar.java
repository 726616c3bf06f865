package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrebex.app.android.hd.live.R;

/**
 * A row of five stars. Tapping star n selects stars 1..n and reports n to the listener. Each star
 * shows the state drawable (stateResId), which draws a selected and an unselected star.
 */
public class XLHRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private int mCountSelected;
    private int mStateResId = R.drawable.selector_lesson_comment_rb_s_r;
    private OnRatingChangeListener mOnRatingChangeListener;

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(mStateResId);
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(count);
                    if (mOnRatingChangeListener != null) {
                        mOnRatingChangeListener.onChange(count);
                    }
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public int getCountSelected() {
        return mCountSelected;
    }

    /**
     * Shows count stars as selected. The listener is not called.
     */
    public void setCountSelected(int count) {
        mCountSelected = count;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < count);
        }
    }

    public int getStateResId() {
        return mStateResId;
    }

    public void setStateResId(int stateResId) {
        mStateResId = stateResId;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(stateResId);
        }
    }

    /**
     * false makes the bar read-only: taps no longer change the rating.
     */
    public void setRatingbarEnable(boolean enable) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        mOnRatingChangeListener = onRatingChangeListener;
    }
}
