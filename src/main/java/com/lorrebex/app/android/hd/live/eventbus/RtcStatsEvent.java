/*
 * Carries network and CPU figures as public fields, so most are read and written directly with no
 * accessors. The constructor fills only rxVideoKBitRate; every other field stays 0, or 0.0 for the
 * doubles, until assigned.
 */
package com.lorrebex.app.android.hd.live.eventbus;

/**
 * description : 网络状态
 */

public class RtcStatsEvent {

    public double cpuAppUsage;

    /**
     * The field is also public, so this getter and its setter are optional paths to the same
     * value.
     */
    public int getRxVideoKBitRate() {
        return rxVideoKBitRate;
    }

    public void setRxVideoKBitRate(int rxVideoKBitRate) {
        this.rxVideoKBitRate = rxVideoKBitRate;
    }

    public int rxVideoKBitRate ;

    public double cpuTotalUsage;
    public int rxBytes;
    public int totalDuration;
    public int txKBitRate;
    public int rxKBitRate;
    public int txAudioKBitRate;
    public int txBytes;
    public int rxAudioKBitRate;
    public int txVideoKBitRate;
    public int users;

    public RtcStatsEvent(int rxVideoKBitRate) {
        this.rxVideoKBitRate = rxVideoKBitRate ;
    }
}
