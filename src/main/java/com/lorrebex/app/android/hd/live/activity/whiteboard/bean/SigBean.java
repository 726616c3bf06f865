package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * Voice sign-in of the student: the user id in the voice channel and its signature.
 */
public class SigBean {

    private String uid;
    private String sig;

    public String getUid() {
        return uid;
    }

    public String getSig() {
        return sig;
    }
}
