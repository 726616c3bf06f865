package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A video frame the user can drag. It follows the finger by translation and never leaves its
 * parent's bounds.
 */
public class ScrollFrameLayout extends FrameLayout {
    private float mLastX, mLastY;

    public ScrollFrameLayout(Context context) {
        super(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View parent = (View) getParent();
            // The translation is clamped so the frame's edges stay between 0 and the parent's size.
            float x = getTranslationX() + event.getRawX() - mLastX;
            float y = getTranslationY() + event.getRawY() - mLastY;
            setTranslationX(Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight())));
            setTranslationY(Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom())));
        }
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        return true;
    }
}
