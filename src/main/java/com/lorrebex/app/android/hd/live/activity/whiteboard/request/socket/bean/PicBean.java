package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * remove/rotate/resize.background: the page's background image with its new size, rotation and
 * position in remote canvas units.
 */
public class PicBean {

    private String slideUID;
    private String pageUID;
    private int width;
    private int height;
    private int rotate;
    private int x;
    private int y;

    public String getSlideUID() {
        return slideUID;
    }

    public String getPageUID() {
        return pageUID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotate() {
        return rotate;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
