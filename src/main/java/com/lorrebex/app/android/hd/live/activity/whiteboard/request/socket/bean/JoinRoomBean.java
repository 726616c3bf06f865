package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * join.room pushed by the server when another member enters: their role and name.
 */
public class JoinRoomBean {

    private String userType;
    private String userName;

    public String getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }
}
