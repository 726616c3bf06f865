package com.lorrebex.app.android.hd.live.bean.review;

/**
 * load.pic: a background image set on a page, with its size, rotation and position in remote
 * canvas units.
 */
public class LoadPic {

    private String slideUID;
    private String pageUID;
    private String src;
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

    public String getSrc() {
        return src;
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
