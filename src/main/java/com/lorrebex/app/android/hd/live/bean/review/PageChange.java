package com.lorrebex.app.android.hd.live.bean.review;

/**
 * page.change: the slide and the UID of the page now shown.
 */
public class PageChange {

    private String slideUID;
    private String newUID;

    public String getSlideUID() {
        return slideUID;
    }

    public String getNewUID() {
        return newUID;
    }
}
