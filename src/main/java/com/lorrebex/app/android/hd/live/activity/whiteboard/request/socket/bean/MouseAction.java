/*
 * Holds a mouse press on the canvas: integer coordinates, pen style, user type and extra data,
 * plus target, page and slide ids set later through setters. Unlike CanvasPaint it has no uid
 * field and no getJson, so it only carries values and builds no payload itself.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * 鼠标按下事件
 */

public class MouseAction {
    private TargetBean target;  // 服务url和id
    private String pageUID;   // 课件id
    private String slideUID;   // 课件id
    private int x;  //画布上的任意坐标x
    private int y;  //画布上的任意坐标y
    private String userType;  // 用户类型 teacher student
    private StyleBean style;  //画笔样式
    private String exdata;  //预留字段

    /**
     * Only position, style, user type and extra data come through the constructor; target, pageUID
     * and slideUID stay null until set.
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

    /**
     * Null exdata reads back as an empty string, as it does in CanvasPaint and HistoryBean.
     */
    public String getExdata() {
        return exdata == null ? "" : exdata;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }
}
