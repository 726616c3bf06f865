/*
 * Holds one pointer event on a slide: a point, the pen style, which user type produced it, the
 * slide and page it lands on, a target, and an extra data string. The constructor fills only the
 * point, style, user type and extra data. Slide UID, page UID and target stay null until their
 * setters are called.
 */
package com.lorrebex.app.android.hd.live.bean.review;

public class MouseAction {


    /** 横轴坐标 */
    private int    x;
    /** 竖轴坐标 */
    private int    y;
    /** 幻灯片id */
    private String slideUID;
    /** 用户类型：老师、学生 */
    private String userType;
    /** 画笔样式  */
    private StyleBean style;
    /** 幻灯片页面id */
    private String    pageUID;
    private TargetBean target;
    private String exdata;

    /**
     * Argument order is x, y, style, userType, exdata. It differs from the field order, so check
     * positions when adding a call.
     */
    public MouseAction(int x, int y, StyleBean style, String userType, String exdata) {
        this.x = x;
        this.y = y;
        this.style = style;
        this.userType = userType;
        this.exdata = exdata;
    }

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

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }


    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public String getPageUID() {
        return pageUID;
    }

    public void setPageUID(String pageUID) {
        this.pageUID = pageUID;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public String getExdata() {
        // Returns an empty string in place of null, so callers can concatenate or compare the
        // extra data without a null check.
        return exdata==null? "":exdata;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }

}
