// Stand-in for the Tencent IM SDK (TIM) manager: no log is kept and no report is sent here.
package com.tencent;

public class TIMManager {
    private static final TIMManager sInstance = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return sInstance;
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void disableBeaconReport() {
    }

    public void disableAutoReport() {
    }

    public void disableCrashReport() {
    }
}
