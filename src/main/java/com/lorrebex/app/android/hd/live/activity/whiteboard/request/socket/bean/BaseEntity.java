/*
 * Carries a sender identity (a target object, user type, name and numeric id) and turns it into a
 * JSONObject for a socket payload.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity {
    private JSONObject target; //服务器id，url
    private String userType; // 用户类型 teacher student
    private String userName;  //用户名
    private int userId;  //用户id

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public JSONObject getTarget() {
        return target;
    }

    public void setTarget(JSONObject target) {
        this.target = target;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public BaseEntity(JSONObject target, String userType, String userName, int userId) {
        this.target = target;
        this.userType = userType;
        this.userName = userName;
        this.userId = userId;
    }

    /**
     * Builds a new object with the four keys. org.json drops a key whose value is null, so a
     * missing name, type or target is left out rather than sent as null, while the int userId is
     * always written. If a put throws, the exception is printed and null is returned, so callers
     * must check for null.
     */
    public JSONObject getJson(){
        JSONObject jsonObject=new JSONObject();
        try {
           jsonObject.put("userType",userType);
           jsonObject.put("target",target);
           jsonObject.put("userName",userName);
           jsonObject.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject=null;
        }
        return jsonObject;
    }

}
