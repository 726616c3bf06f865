/*
 * An Action whose draw and move do nothing, so it adds no marks and keeps no stroke state.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;

public class MyPerch extends Action{
    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void move(float event_x, float event_y, int eventType) {

    }
}
