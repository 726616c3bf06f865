package com.lorrebex.app.android.hd.live.bean;

/**
 * m.move of a recorded class: the teacher's pointer position.
 */
public class MMoveBean {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
