package com.lorrebex.app.android.hd.live.eventbus;

/**
 * New state of a remote user's video in Agora: the user id and its state (1 = video on).
 */
public class LiveUserManager {

    private int uid;
    private int enabled;

    public LiveUserManager(int uid, int enabled) {
        this.uid = uid;
        this.enabled = enabled;
    }

    public int getUid() {
        return uid;
    }

    public int isEnabled() {
        return enabled;
    }
}
