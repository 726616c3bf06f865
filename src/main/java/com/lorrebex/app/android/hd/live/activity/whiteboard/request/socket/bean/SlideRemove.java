/*
 * Carries the slide id, target and user type for a slide removal. It has only getters and setters
 * and builds no payload, and every field is null until set.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * 课件删除
 */

public class SlideRemove {
    private String slideUID; //课件id
    private TargetBean target;  // socket服务器url,id
    private String userType;  // '课件权属者'

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }
}
