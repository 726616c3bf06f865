// Stand-in for the Tencent AV SDK room: no media stream runs here, so there are no quality statistics.
package com.tencent.av.sdk;

public class AVRoomMulti {
    /** The SDK's text report of the stream's statistics; empty, as no stream runs. */
    public String getQualityTips() {
        return "";
    }
}
