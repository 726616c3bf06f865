package com.lorrebex.app.android.hd.live.activity.whiteboard.event;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.NetworkInfo;

import java.util.List;

/**
 * Network measures to report, posted every 60 s while Agora voice runs. type 1 is that report.
 */
public class NetworkStateEvent {

    private int type;
    private List<NetworkInfo> networkInfos;

    public NetworkStateEvent(int type, List<NetworkInfo> networkInfos) {
        this.type = type;
        this.networkInfos = networkInfos;
    }

    public int getType() {
        return type;
    }

    public List<NetworkInfo> getNetworkInfos() {
        return networkInfos;
    }
}
