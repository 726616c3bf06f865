/*
 * Base for whiteboard drawing tools: each subclass keeps its own stroke state, which move calls
 * update and draw renders onto a canvas.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {
    /**
     * Starts true; subclasses clear it on their first start point, and type 3 moves check it to
     * decide between starting and extending.
     */
    public boolean isDownX = true;
    public boolean isMyPerch = false;
    public int color = Color.BLACK;
    public String text;

    Action() {

    }

    Action(int color) {
        this.color = color;
    }

    public abstract void draw(Canvas canvas);

    public abstract void move(float event_x, float event_y, int eventType);
}
