package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

/**
 * One line of the network report: the channel with its delay in ms and its up and down values.
 */
public class NetworkInfo {

    private String channel;
    private int delay;
    private int up;
    private int down;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public void setDown(int down) {
        this.down = down;
    }
}
