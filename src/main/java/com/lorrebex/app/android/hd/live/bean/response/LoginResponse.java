package com.lorrebex.app.android.hd.live.bean.response;

import com.lorrebex.app.android.hd.live.bean.UserInfoBean;

/**
 * Answer of login and register: the new token and the user.
 */
public class LoginResponse {

    private String user_token;
    private UserInfoBean user_info;

    public String getUser_token() {
        return user_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }
}
