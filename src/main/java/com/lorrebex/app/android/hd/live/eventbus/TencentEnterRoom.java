package com.lorrebex.app.android.hd.live.eventbus;

/**
 * Notice for ReviewActivity, picked by type: 4 toast msg, 6 toast msg and leave, 11 no
 * microphone permission.
 */
public class TencentEnterRoom {

    public int type;
    public String msg;
}
