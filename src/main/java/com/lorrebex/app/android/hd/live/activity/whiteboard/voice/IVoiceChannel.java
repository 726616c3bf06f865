/*
 * Lifecycle and mic control contract for a voice channel implementation such as AgoraVoice.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.voice;

/**
 * 声音频道，也可以理解为声音管理类
 */
public interface IVoiceChannel {

    void init();

    void start();

    void stop();

    void destroy();

    void unregister();

    void checkInternet();

    void toggleMic(boolean open);

    void onResume(boolean originalMicState);

    void onPause();
}
