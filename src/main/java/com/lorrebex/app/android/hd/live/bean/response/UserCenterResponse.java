package com.lorrebex.app.android.hd.live.bean.response;

import com.lorrebex.app.android.hd.live.bean.UserInfoBean;

/**
 * Answer of user_center: the current user.
 */
public class UserCenterResponse {

    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }
}
