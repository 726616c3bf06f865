// Stand-in for the Agora RTC engine: keeps the call state and answers through IRtcEngineEventHandler.
package io.agora.rtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.Random;

/**
 * No media, network probe or Agora service here. State: channel joined, echo test, last-mile test, volume
 * reports, speakerphone route. Callbacks, on the main thread one after another: join and leave; volume reports
 * of a silent microphone while in a channel or echo test; last-mile quality every 2 s, taken from whether the
 * device has a connected network (1 excellent, else 6 down).
 */
public class RtcEngine {
    private static final int LASTMILE_INTERVAL_MS = 2000;
    private static final int QUALITY_EXCELLENT = 1;
    private static final int QUALITY_DOWN = 6;

    private final Context mContext;
    private final IRtcEngineEventHandler mHandler;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    // Read and written on the main thread only.
    private boolean mJoined;
    private boolean mEchoTesting;
    private int mVolumeIntervalMs;
    private volatile boolean mSpeakerphone;

    private final Runnable mLastmileTask = new Runnable() {
        @Override
        public void run() {
            NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            mHandler.onLastmileQuality(network != null && network.isConnected() ? QUALITY_EXCELLENT : QUALITY_DOWN);
            mMain.postDelayed(this, LASTMILE_INTERVAL_MS);
        }
    };

    private final Runnable mVolumeTask = new Runnable() {
        @Override
        public void run() {
            // Nobody speaks into a microphone that isn't captured.
            mHandler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[0], 0);
            mMain.postDelayed(this, mVolumeIntervalMs);
        }
    };

    RtcEngine(Context context, IRtcEngineEventHandler handler) {
        mContext = context.getApplicationContext();
        mHandler = handler;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static String getErrorDescription(int error) {
        return "Agora error " + error;
    }

    /** Joins channelName as uid (0: the engine picks one); onJoinChannelSuccess follows. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        final int joinedUid = uid != 0 ? uid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        final long start = SystemClock.elapsedRealtime();
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mJoined = true;
                mHandler.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.elapsedRealtime() - start));
                updateVolumeReports();
            }
        });
        return 0;
    }

    public int leaveChannel() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mJoined) {
                    mJoined = false;
                    updateVolumeReports();
                    mHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            }
        });
        return 0;
    }

    /** The user's own voice would come back to them; nothing is captured here, so the test only runs. */
    public int startEchoTest() {
        return setEchoTest(true);
    }

    public int stopEchoTest() {
        return setEchoTest(false);
    }

    private int setEchoTest(final boolean on) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mEchoTesting = on;
                updateVolumeReports();
            }
        });
        return 0;
    }

    public int enableLastmileTest() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mMain.removeCallbacks(mLastmileTask);
                mMain.postDelayed(mLastmileTask, LASTMILE_INTERVAL_MS);
            }
        });
        return 0;
    }

    public int disableLastmileTest() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mMain.removeCallbacks(mLastmileTask);
            }
        });
        return 0;
    }

    /** Volume reports every intervalMs while in a channel or echo test; 0 stops them. */
    public int enableAudioVolumeIndication(final int intervalMs, int smooth) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mVolumeIntervalMs = intervalMs;
                updateVolumeReports();
            }
        });
        return 0;
    }

    private void updateVolumeReports() {
        mMain.removeCallbacks(mVolumeTask);
        if (mVolumeIntervalMs > 0 && (mJoined || mEchoTesting)) {
            mMain.postDelayed(mVolumeTask, mVolumeIntervalMs);
        }
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        mSpeakerphone = defaultToSpeaker;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    // The calls below set up capture, playback and video, which don't run here; each succeeds (0).

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setPreferHeadset(boolean preferHeadset) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }
}
