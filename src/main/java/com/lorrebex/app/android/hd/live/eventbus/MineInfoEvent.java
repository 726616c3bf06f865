package com.lorrebex.app.android.hd.live.eventbus;

import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;

/**
 * Fresh user-centre data, for the avatar and name in MainActivity.
 */
public class MineInfoEvent {

    private String key;
    private UserCenterResponse value;

    public MineInfoEvent(String key, UserCenterResponse value) {
        this.key = key;
        this.value = value;
    }

    public UserCenterResponse getValue() {
        return value;
    }
}
