/*
 * Pairs a TargetBean with user type, slide, page and user identifiers and serializes them into one
 * JSONObject, nesting the target's own JSON under the target key.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.TargetBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialAction {
    private TargetBean target;
    private String userType;
    private String slideUID;
    private String pageUID;
    private String uid;

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }

    public String getPageUID() {
        return pageUID;
    }

    public void setPageUID(String pageUID) {
        this.pageUID = pageUID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public JSONObject getJson() {
        JSONObject obj = new JSONObject();
        try {
            // target is dereferenced directly, so it must be set before getJson is called. The
            // string fields may be null and are then left out of the object.
            obj.put("target", target.getJson());
            obj.put("userType", userType);
            obj.put("slideUID", slideUID);
            obj.put("pageUID", pageUID);
            obj.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException from any put discards the partial object and getJson returns null,
            // which callers must check.
            obj = null;
        }
        return obj;
    }
}
