/*
 * Carries the color swatch a user picked and its color value. ColorFragment builds one on click
 * and puts it in a COLOR ToolbarEvent, and receivers compare the view to clear any older
 * selection.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.ColorView;

public class ColorEvent {
    private ColorView mColorView;//当前选中的颜色view
    private int mColor;//当前选中的颜色

    public ColorEvent (ColorView view,int color){
        this.mColorView=view;
        this.mColor=color;
    }

    public ColorView getColorView() {
        return mColorView;
    }

    public void setColorView(ColorView colorView) {
        mColorView = colorView;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
