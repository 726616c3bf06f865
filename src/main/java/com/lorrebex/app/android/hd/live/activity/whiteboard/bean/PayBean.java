package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * Answer of a pay call. done is 1 when the balance settled the bill; otherwise third holds the
 * Alipay order string, the WeChat pay JSON or the wap pay URL.
 */
public class PayBean {

    private int done;
    private String third;

    public int getDone() {
        return done;
    }

    public String getThird() {
        return third;
    }
}
