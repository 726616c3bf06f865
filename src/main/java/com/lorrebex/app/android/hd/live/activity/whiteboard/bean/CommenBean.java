package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * Envelope of every ServerApi answer: {retcode, msg, data}. retcode 1 is success, -1 an error and
 * -11 an invalid token.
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
