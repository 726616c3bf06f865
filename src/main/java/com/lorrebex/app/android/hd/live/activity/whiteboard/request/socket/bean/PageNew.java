package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * page.new and page.remove: the page added to or removed from a slide.
 */
public class PageNew {

    private String slideUID;
    private String pageUID;
    private String pageTitle;
    private int pageIndex;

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
}
