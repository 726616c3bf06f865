/*
 * Each constructor registers the view as its own TextWatcher, so every edit reports the new length
 * to the listener if one is set. The keyboard check runs on layout changes of an outside view.
 * Each result is compared with the last one seen, and the code acts only on a change from shown to
 * hidden, clearing focus if this field holds it.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * EditText with a length cap, a text-length callback, and loss of focus when the soft keyboard
 * is hidden.
 */
public class AutoEditText extends EditText implements TextWatcher {
    private onTextLengthListener mOnTextLengthListener;
    /**
     * Last keyboard state seen by the layout listener. It starts false, so the first layout that
     * finds the keyboard shown counts as a change.
     */
    private boolean mIsKeyShow;

    public AutoEditText(Context context) {
        super(context);
        addTextChangedListener(this);
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public AutoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(this);
    }

    /**
     * Input beyond maxLength characters is refused.
     */
    public void setMaxLenght(int maxLength) {
        // Replaces any filters set before, including ones from XML, with this single length cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnTextLengthListener(onTextLengthListener listener) {
        mOnTextLengthListener = listener;
    }

    /**
     * Watches outView's layout for the keyboard closing and then drops this field's focus.
     * outView is made focusable so the focus has somewhere else to go.
     */
    public void setAutoHideSelection(final View outView) {
        outView.setFocusable(true);
        outView.setFocusableInTouchMode(true);
        outView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Layout changes fire often; comparing with mIsKeyShow makes the focus clear once
                // per closing, not on every relayout.
                boolean show = LibUtils.isKeyBoardShowing(outView);
                if (show != mIsKeyShow) {
                    mIsKeyShow = show;
                    if (!show && isFocused()) {
                        clearFocus();
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mOnTextLengthListener != null) {
            mOnTextLengthListener.onTextLengthChanged(s.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface onTextLengthListener {
        void onTextLengthChanged(int length);
    }
}
