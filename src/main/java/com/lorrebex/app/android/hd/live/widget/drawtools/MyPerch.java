/*
 * Implements Action with empty drawing and ignores every touch event.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;

public class MyPerch extends Action {

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void move(float mx, float my, int state) {
    }
}
