/*
 * TextView whose background is the round-cornered shape built by a RoundViewDelegate, with normal,
 * pressed and disabled colours set through getDelegate(); RoundLoadingView builds on it.
 */
package com.lorrebex.fudaojunlib.widget.RoundView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a round-cornered background whose colours are set through getDelegate().
 */
public class RoundTextView extends TextView {
    private RoundViewDelegate mDelegate;

    public RoundTextView(Context context) {
        super(context);
        mDelegate = new RoundViewDelegate(this, context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new RoundViewDelegate(this, context);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelegate = new RoundViewDelegate(this, context);
    }

    public RoundViewDelegate getDelegate() {
        return mDelegate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt after each size change because the corner radius is half the current height;
        // does nothing until a colour has been set.
        mDelegate.setBgSelector();
    }
}
