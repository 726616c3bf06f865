package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * Body of the jboard/exception report: where the error happened (brief) and what it was (detail).
 */
public class ExceptionInfo {

    private String brief;
    private String detail;

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
