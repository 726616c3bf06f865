package com.lorrebex.app.android.hd.live.bean;

/**
 * Envelope of every ApiService answer: {retcode, msg, data}. retcode 1 is success.
 */
public class CommenBean<T> {

    private int retcode;
    private String msg;
    private T data;

    public int getRetcode() {
        return retcode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
