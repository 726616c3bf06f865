package com.lorrebex.app.android.hd.live.bean.review;

/**
 * page.new and page.remove of a recorded class: the page added to or removed from a slide. Also
 * read from clean/undo/redo.canvas, where only userType (who did it) is used.
 */
public class PageNew {

    private String slideUID;
    private String pageUID;
    private String pageTitle;
    private int pageIndex;
    private String userType;

    public String getSlideUID() {
        return slideUID;
    }

    public String getPageUID() {
        return pageUID;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getUserType() {
        return userType;
    }
}
