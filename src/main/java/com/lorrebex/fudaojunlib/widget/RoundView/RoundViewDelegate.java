package com.lorrebex.fudaojunlib.widget.RoundView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a round-cornered background for its view: corners of half the view's height, a 1dp
 * stroke, and separate colours for the normal, pressed and disabled states. Until a colour is set
 * the view keeps the background from its layout.
 */
public class RoundViewDelegate {
    private final View mView;
    private final int mStrokeWidth;
    private boolean mColorSet;

    private int mBackgroundColor = Color.TRANSPARENT;
    /**
     * Null means the disabled state uses the normal background colour.
     */
    private Integer mBackgroundDisableColor;
    private int mStrokeColor = Color.TRANSPARENT;
    /**
     * Null means the pressed state uses the normal stroke colour.
     */
    private Integer mStrokeColorPressed;

    public RoundViewDelegate(View view, Context context) {
        mView = view;
        mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        colorChanged();
    }

    public void setBackgroundDisableColor(int backgroundDisableColor) {
        mBackgroundDisableColor = backgroundDisableColor;
        colorChanged();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        colorChanged();
    }

    public void setStrokeColorPressed(int strokeColorPressed) {
        mStrokeColorPressed = strokeColorPressed;
        colorChanged();
    }

    private void colorChanged() {
        mColorSet = true;
        setBgSelector();
    }

    /**
     * Rebuilds the background. The views call it again when their size changes, since the corner
     * radius follows the height.
     */
    public void setBgSelector() {
        if (!mColorSet) {
            return;
        }
        int disableColor = mBackgroundDisableColor == null ? mBackgroundColor : mBackgroundDisableColor;
        int pressedStroke = mStrokeColorPressed == null ? mStrokeColor : mStrokeColorPressed;

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{-android.R.attr.state_enabled}, shape(disableColor, mStrokeColor));
        bg.addState(new int[]{android.R.attr.state_pressed}, shape(mBackgroundColor, pressedStroke));
        bg.addState(new int[]{}, shape(mBackgroundColor, mStrokeColor));
        mView.setBackground(bg);
    }

    private GradientDrawable shape(int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mView.getHeight() / 2f);
        drawable.setColor(color);
        drawable.setStroke(mStrokeWidth, strokeColor);
        return drawable;
    }
}
