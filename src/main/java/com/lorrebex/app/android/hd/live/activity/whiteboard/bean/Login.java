package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * Answer of login, register and forgot_password: the new token and the user.
 */
public class Login {

    private String user_token;
    private UserInfoBean user_info;

    public String getUser_token() {
        return user_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }
}
