package com.lorrebex.fudaojunlib.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Dialog centred on the screen with no title and a transparent window, showing the view from
 * onCreateView inside mTopLayout. setBeforeShow runs once the content is attached, so subclasses
 * can look up their views with findViewById there. T is the subclass itself.
 */
public abstract class BaseCenterDialog<T extends BaseCenterDialog<T>> extends Dialog {
    /**
     * Root of the dialog's content.
     */
    protected FrameLayout mTopLayout;

    public BaseCenterDialog(Context context) {
        super(context);
    }

    public abstract View onCreateView();

    public abstract void setBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTopLayout = new FrameLayout(getContext());
        mTopLayout.addView(onCreateView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(mTopLayout);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        setBeforeShow();
    }
}
