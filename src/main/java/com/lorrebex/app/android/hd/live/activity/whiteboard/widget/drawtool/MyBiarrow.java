package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;

/**
 * Double-headed arrow: a MyArrow with a second head at the first point.
 */
public class MyBiarrow extends MyArrow {

    public MyBiarrow(int size, int color) {
        super(size, color);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mStart) {
            drawHead(canvas, stopX, stopY, startX, startY);
        }
    }
}
