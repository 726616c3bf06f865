// Stand-in for the Tencent iLive SDK entry point: no AV engine runs here.
package com.tencent.ilivesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;

/**
 * initSdk makes the audio and video controls; runOnMainThread is how the stand-in's login and room calls
 * answer, as the SDK's do.
 */
public class ILiveSDK {
    private static final ILiveSDK sInstance = new ILiveSDK();
    private AVAudioCtrl mAudioCtrl;
    private AVVideoCtrl mVideoCtrl;

    private ILiveSDK() {
    }

    public static ILiveSDK getInstance() {
        return sInstance;
    }

    public void initSdk(Context context, int appId, int accountType) {
        mAudioCtrl = new AVAudioCtrl();
        mVideoCtrl = new AVVideoCtrl();
    }

    /** null before initSdk. */
    public AVAudioCtrl getAvAudioCtrl() {
        return mAudioCtrl;
    }

    /** null before initSdk. */
    public AVVideoCtrl getAvVideoCtrl() {
        return mVideoCtrl;
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
