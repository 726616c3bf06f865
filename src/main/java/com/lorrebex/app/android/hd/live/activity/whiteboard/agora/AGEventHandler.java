package com.lorrebex.app.android.hd.live.activity.whiteboard.agora;

/**
 * Listener that MyEngineEventHandler forwards Agora engine callbacks to.
 */
public interface AGEventHandler {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    /**
     * The other callbacks, told apart by type: 8 speaker volumes {AudioVolumeInfo[]}, 9 error
     * {code, description}, 10 audio quality {uid, quality, delay, lost}, 13 connection lost or
     * interrupted {3}.
     */
    void onExtraCallback(int type, Object... data);
}
