/*
 * A SeekBar that can be locked. When mCanSeek is false it swallows touches and tells an
 * InterceptListener, for example to show a message. Otherwise the normal SeekBar touch handling
 * runs.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.lorrebex.fudaojunlib.utils.LibUtils;

public class EnableSeekBar extends SeekBar {
    /**
     * Starts true, so a new bar behaves like a plain SeekBar until setCanSeek(false) is called.
     */
    private boolean mCanSeek = true;

    private InterceptListener mListener;

    public EnableSeekBar(Context context) {
        super(context);
    }

    public EnableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    public InterceptListener getListener() {
        return mListener;
    }

    public void setListener(InterceptListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int e = event.getAction();
        // Logs the raw action code of every touch event, whether or not seeking is allowed.
        LibUtils.myLog("onTouchEvent " + e);

        boolean canTouch;
        // When seeking is off, every touch event is consumed before SeekBar sees it, so the thumb
        // never moves. The listener fires once per touch, on its down event.
        if (mCanSeek) {
            // Lets SeekBar move the thumb and decide whether the event is consumed.
            canTouch = super.onTouchEvent(event);
        } else {
            if (mListener != null && e == MotionEvent.ACTION_DOWN) {
                mListener.showError();
            }

            // Returning true keeps receiving the rest of the gesture, so later events are
            // swallowed as well.
            canTouch = true;
        }

        return canTouch;
    }

    /**
     * Tells the owner that the user tried to drag while seeking is locked.
     */
    public interface InterceptListener {
        void showError();
    }
}
