package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * One chat message of the class room: who sent it (userType teacher / student / auditor, and
 * userName) and its text.
 */
public class ChatsBean {

    private String userType;
    private String userName;
    private String msg;

    public String getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getMsg() {
        return msg;
    }
}
