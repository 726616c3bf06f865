/*
 * Describes one pen point on the whiteboard: coordinates, optional page, slide and stroke ids, an
 * optional style and extra data, addressed by a TargetBean. Neither constructor sets target, so
 * setTarget must run before getJson, which calls target.getJson and otherwise throws a
 * NullPointerException. getJson then assembles the payload and adds only the optional fields that
 * are present.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画布上的鼠标事件数据
 */

public class CanvasPaint {
    private TargetBean target;  // 服务url和id
    private String pageUID;   // 课件id
    private String slideUID;  // 课件id
    private float x;  //画布上的任意坐标x
    private float y;  //画布上的任意坐标y
    private String userType;  // 用户类型 teacher student
    private String uid;
    private StyleBean style;  //画笔样式
    private String exdata;  //预留字段

    /**
     * x and y are always written, widened from float to double. A NaN or infinite coordinate makes
     * org.json throw JSONException, which ends in a null return like any other failure here.
     */
    public JSONObject getJson(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("target",target.getJson());
            jsonObject.put("userType",userType);
            // slideUID, pageUID, uid and exdata are added only when LibUtils.notNullNorEmpty
            // accepts them; otherwise the key is absent from the payload.
            if (LibUtils.notNullNorEmpty(slideUID)) {
                jsonObject.put("slideUID", slideUID);
            }
            if (LibUtils.notNullNorEmpty(pageUID)) {
                jsonObject.put("pageUID", pageUID);
            }
            if(LibUtils.notNullNorEmpty(uid))
            jsonObject.put("uid",uid);
            jsonObject.put("x",x);
            jsonObject.put("y",y);
            if (LibUtils.notNullNorEmpty(exdata)) {
                // The payload gets exdata after Utils.dealWithEnter, while the field itself keeps
                // the raw text.
                jsonObject.put("exdata", Utils.dealWithEnter(exdata));
            }
            if (style != null) {
                jsonObject.put("style", style.getJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject=null;
        }
        return jsonObject;
    }

    public CanvasPaint( float x, float y, StyleBean style, String userType, String exdata) {
        this.x = x;
        this.y = y;
        this.style = style;
        this.userType = userType;
        this.exdata = exdata;
    }

    /**
     * This constructor leaves style null, so its payload carries no style key.
     */
    public CanvasPaint(float x, float y, String userType, String exdata) {
        this.x = x;
        this.y = y;
        this.userType = userType;
        this.exdata = exdata;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
     * Returns an empty string instead of null, so readers need no null check; getJson still tests
     * the raw field.
     */
    public String getExdata() {
        return exdata == null ? "" : exdata;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }
}
