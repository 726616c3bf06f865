/*
 * Base for drawing tools that take touch events in move and paint themselves in draw; isDownX
 * stays true until a tool sees a down event.
 */
package com.lorrebex.app.android.hd.live.widget.drawtools;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {
    public String text;
    public boolean isMyPerch = false;
    public int color = Color.BLACK;//颜色
    Action(){

    }
    Action(int color){
        this.color = color;
    }
    public abstract void draw(Canvas canvas);
    public boolean isDownX = true;
    public abstract void move(float x, float y, int what);
}
