/*
 * Runs a real-time audio and video engine on its own looper thread so that every engine call
 * happens on that one thread. Each public operation checks the current thread: on another thread
 * it packs its arguments into a Message for WorkerThreadHandler, which calls the same method again
 * on the worker thread where the engine work is done. run prepares the looper, creates the handler
 * and the engine, then sets mReady, so callers must wait for waitForReady before posting anything.
 * Outcomes go out as EventBus VoiceEvents, log lines and IVoiceError reports, and exit stops the
 * loop.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.agora;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.VoiceEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ToggleMicEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.voice.IVoiceError;
import com.lorrebex.app.android.hd.live.eventbus.LiveEvent;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WorkerThread extends Thread {
    /**
     * Set only by the cross-thread path of joinChannel; engine creation copies it into the
     * LiveEvent it posts.
     */
    int uid;

    /**
     * Message codes read in WorkerThreadHandler.handleMessage; each value only needs to differ
     * from the others.
     */
    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010;
    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;
    private static final int ACTION_WORKER_TOGGLE_MIC = 0x2012;
    private static final int ACTION_WORKER_TOGGLE_VOICE = 0x2013;
    private static final int ACTION_WORKER_PREFER_HEADSET = 0x2014;
    private static final int ACTION_WORKER_ECHO_TEST = 0x2015;
    private static final int ACTION_WORKER_NET_TEST = 0x2016;
    private static final int ACTION_WORKER_ENABLE_VOLUME_INDICATION = 0x2017;
    private final Context mContext;
    private RtcEngine mRtcEngine;
    private final MyEngineEventHandler mEngineEventHandler;
    /**
     * Written on the worker thread in run and exit and polled by waitForReady on other threads;
     * volatile makes those writes visible across threads.
     */
    private volatile boolean mReady;
    private IVoiceError mVoiceError;
    /**
     * When true, joinChannel mutes the local audio stream before joining.
     */
    private boolean mIsParent;

    /**
     * Created inside run, so it is bound to this thread's looper; it is null until run reaches
     * that point, and any posting method called earlier would fail.
     */
    private WorkerThreadHandler mWorkerHandler;

    private EngineConfig mEngineConfig;

    /**
     * Polls every 20 ms, and an interrupt is only printed, so this returns once run has set
     * mReady. That also happens when engine creation failed and mRtcEngine is still null.
     */
    public final void waitForReady() {
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // The looper must exist before the handler is built, because a no-argument Handler binds
        // to the current thread's looper.
        Looper.prepare();
        mWorkerHandler = new WorkerThreadHandler(this);
        // Creating the engine here keeps engine creation on the same thread as all later engine
        // calls.
        ensureRtcEngineReadyLock();

        mReady = true;
        // Blocks until exit quits the looper, after which run returns and the thread ends.
        Looper.loop();
    }

    /**
     * Off-thread, stores uid and queues the request; on-thread, makes sure an engine exists and
     * joins. A negative join result goes to mVoiceError, and a success records the channel in the
     * shared EngineConfig.
     */
    public final void joinChannel(final String channelKey, final String channelName, int uid) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = WorkerThread.ACTION_WORKER_JOIN_CHANNEL;
            // Stored as name then key; the handler swaps them back when it calls this method with
            // the key first.
            envelop.obj = new String[]{channelName, channelKey};
            envelop.arg1 = uid;
            this.uid = uid;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        // Retries engine creation if an earlier attempt failed; a second failure leaves mRtcEngine
        // null, and the else branch below logs it.
        ensureRtcEngineReadyLock();
        if (mIsParent && mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(true);
        }
        if (mRtcEngine != null) {
            Utils.myLog("agora joinChannel + main thread " + Utils.isMainThread());
            // leaveChannel turns video off, so turn it back on for this join.
            mRtcEngine.enableVideo();
            // Passes the key, channel name, a fixed extra string and the uid; a negative return is
            // the engine's error code.
            int result = mRtcEngine.joinChannel(channelKey, channelName, "android", uid);

            if (result < 0) {
                mVoiceError.initVoiceError(result, "joinChannel error", "agora", "join_channel_error");
            } else {
                mEngineConfig.mChannel = channelName;
            }
        } else {
            Utils.myLog("agora enter room mRtcEngine = null");
        }
    }

    /**
     * The channel name only travels in the message; the engine's leave call takes no argument.
     */
    public final void leaveChannel(String channelName) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = WorkerThread.ACTION_WORKER_LEAVE_CHANNEL;
            envelop.obj = channelName;
            mWorkerHandler.sendMessage(envelop);
            return;
        } else {
            if (mRtcEngine != null) {
                // Video is turned off before leaving, and joinChannel turns it back on for the
                // next join.
                mRtcEngine.disableVideo();
                int result = mRtcEngine.leaveChannel();
                // Zero means success and posts the leave-room VoiceEvent; any other value goes to
                // mVoiceError when one was supplied.
                if (result == 0) {
                    VoiceEvent agoravoiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.ACTION_AGORA_LEAVE_ROOM");
                    EventBus.getDefault().post(agoravoiceEvent);
                } else {
                    if (mVoiceError != null) {
                        mVoiceError.initVoiceError(result, "learve channel error", "agora", "leave_channel_error");
                    }
                }
            }
        }
    }

    /**
     * Returns 1 when queued, in which case the real outcome arrives only through EventBus;
     * on-thread it returns the engine result, or -1 with no engine. The event is posted even when
     * there is no engine.
     */
    public final int toggleMic(boolean mute) {
        boolean result;
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = WorkerThread.ACTION_WORKER_TOGGLE_MIC;
            envelop.obj = mute;
            mWorkerHandler.sendMessage(envelop);
            return 1;
        }else{
            int rtnValue=-1;
            if (mRtcEngine != null) {
                rtnValue = mRtcEngine.muteLocalAudioStream(mute);
                Utils.myLog("toggle voice（true mute）" + mute + " result(0 suc) " + rtnValue);
            }
            VoiceEvent agoravoiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.ACTION_TOGGLE_MIC");
            if (rtnValue == 0) {
                // The first argument is !mute on both branches, for example false for mute=true;
                // only the second argument differs, false when the engine returned 0 and true
                // otherwise.
                result = mute != true;
                agoravoiceEvent.setToggleMicEvent(new ToggleMicEvent(result, false));
            } else {
                result = !mute == true;
                agoravoiceEvent.setToggleMicEvent(new ToggleMicEvent(result, true));
            }
            EventBus.getDefault().post(agoravoiceEvent);
            return  rtnValue;
        }
    }
    /**
     * Mutes or unmutes all remote audio; returns 1 when queued, the engine result on-thread, or -1
     * with no engine.
     */
    public final int toggleVoice(boolean mute) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = WorkerThread.ACTION_WORKER_TOGGLE_VOICE;
            envelop.obj = mute;
            mWorkerHandler.sendMessage(envelop);
            return 1;
        }else{
            if (mRtcEngine != null) {
                int result = mRtcEngine.muteAllRemoteAudioStreams(mute);
                Utils.myLog("mute voice （true mute）" + mute + "result(0 suc)" + result);
                return result;
            }
            return -1;
        }
    }

    /**
     * Applies the headset preference and the default speaker route, turns volume reports off and
     * sets the recording volume to 400. Only the speaker-route result is returned; a
     * recording-volume failure is just logged.
     */
    public final int setPreferHeadSet(boolean preferHadset, boolean fangsheng) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = WorkerThread.ACTION_WORKER_PREFER_HEADSET;
            envelop.obj = new boolean[]{preferHadset, fangsheng};
            mWorkerHandler.sendMessage(envelop);
            return 1;
        }else{
            if (mRtcEngine != null) {
                mRtcEngine.setPreferHeadset(preferHadset);
                int rstSpeaker = mRtcEngine.setDefaultAudioRoutetoSpeakerphone(fangsheng);
                // Interval 0 is the same value enableAudioVolumeIndication(false) passes to turn
                // volume reports off.
                mRtcEngine.enableAudioVolumeIndication(0,100);
                boolean flag = mRtcEngine.isSpeakerphoneEnabled();
                int rstMaxVlume = mRtcEngine.adjustRecordingSignalVolume(400);
                Utils.myLog("is loud " + flag + " max volumn（0 suc） " + rstMaxVlume);
                if (rstSpeaker < 0) {
                    Utils.myLog("open loud failed");
                }
                if (rstMaxVlume < 0) {
                    Utils.myLog("max volumn failed");
                }
                return rstSpeaker;
            }
            return -1;
        }
    }

    /**
     * Starting the echo test turns volume reports on with interval 250 and smoothing 3, and
     * stopping it passes interval 0; a negative result goes to mVoiceError as echo_test.
     */
    public final void echoTest(boolean isStartEchoTest) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = WorkerThread.ACTION_WORKER_ECHO_TEST;
            envelop.obj = isStartEchoTest;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        if (mRtcEngine != null){
            int resultSpeak=-1;
            if(isStartEchoTest){
                mRtcEngine.enableAudioVolumeIndication(250,3);
                resultSpeak = mRtcEngine.startEchoTest();
            }else{
                mRtcEngine.enableAudioVolumeIndication(0,3);
                resultSpeak = mRtcEngine.stopEchoTest();
            }
            Utils.myLog("语音测试 （true开始）"+isStartEchoTest+" result(0成功) "+resultSpeak);
            if(resultSpeak<0){
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(resultSpeak, "echoTest "+isStartEchoTest, "agora", "echo_test");
                }
            }
        }
    }
    /**
     * Uses the same 250 and 0 intervals as echoTest and engine creation, and reports failures
     * under VOLUME_CALLBACK.
     */
    public final void enableAudioVolumeIndication(boolean isEnable) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = WorkerThread.ACTION_WORKER_ENABLE_VOLUME_INDICATION;
            envelop.obj = isEnable;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        if (mRtcEngine != null){
            int resultSpeak=-1;
            if(isEnable){
                resultSpeak = mRtcEngine.enableAudioVolumeIndication(250,3);
            }else{
                resultSpeak = mRtcEngine.enableAudioVolumeIndication(0,3);
            }
            Utils.myLog("音量回调 （true打开）"+isEnable+" result(0成功) "+resultSpeak);
            if(resultSpeak<0){
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(resultSpeak, "echoTest " +isEnable, "agora", "VOLUME_CALLBACK");
                }
            }
        }
    }


    /**
     * Starts or stops the engine's last-mile network test; negative results are reported as
     * net_test.
     */
    public final void netTest(boolean isNetTesting) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = WorkerThread.ACTION_WORKER_NET_TEST;
            envelop.obj = isNetTesting;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        if (mRtcEngine != null) {
            int resultSpeak=-1;
            if(isNetTesting){
                resultSpeak = mRtcEngine.enableLastmileTest();
            }else{
                resultSpeak = mRtcEngine.disableLastmileTest();
            }
            Utils.myLog("网络测试 （true开始）"+isNetTesting+" result(0成功) "+resultSpeak);
            if(resultSpeak<0){
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(resultSpeak, "net_test "+isNetTesting, "agora", "net_test");
                }
            }
        }
    }
    /**
     * The same config object is shared with MyEngineEventHandler and updated by joinChannel.
     */
    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }


    /**
     * Static, so it holds the thread only through mWorkerThread, which release clears.
     */
    private static final class WorkerThreadHandler extends Handler {

        private WorkerThread mWorkerThread;

        WorkerThreadHandler(WorkerThread thread) {
            this.mWorkerThread = thread;
        }

        public void release() {
            mWorkerThread = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // After release, any messages still in the queue are dropped.
            if (mWorkerThread == null) {
                return;
            }
            switch (msg.what) {
                case ACTION_WORKER_JOIN_CHANNEL: {
                    String[] data0 = (String[]) msg.obj;
                    // Index 1 is the key and index 0 the name, matching how joinChannel packed
                    // them.
                    mWorkerThread.joinChannel(data0[1], data0[0], msg.arg1);
                }
                break;
                case WorkerThread.ACTION_WORKER_THREAD_QUIT: {
                    mWorkerThread.exit();
                    break;
                }

                case WorkerThread.ACTION_WORKER_LEAVE_CHANNEL: {
                    String channel = (String) msg.obj;
                    mWorkerThread.leaveChannel(channel);
                }
                break;
                case WorkerThread.ACTION_WORKER_TOGGLE_MIC: {
                    // msg.obj holds the Boolean that was autoboxed by the sender and is unboxed
                    // here.
                    boolean mute = (boolean) msg.obj;
                    mWorkerThread.toggleMic(mute);
                    break;
                }
                case WorkerThread.ACTION_WORKER_TOGGLE_VOICE: {
                    boolean isMuteVoice = (boolean) msg.obj;
                    mWorkerThread.toggleVoice(isMuteVoice);
                    break;
                }
                case WorkerThread.ACTION_WORKER_PREFER_HEADSET: {
                    boolean boolArray[] = (boolean[]) msg.obj;
                    mWorkerThread.setPreferHeadSet(boolArray[0], boolArray[1]);
                    break;
                }
                case WorkerThread.ACTION_WORKER_ECHO_TEST: {
                    boolean isEchoTesting = (boolean) msg.obj;
                    mWorkerThread.echoTest(isEchoTesting);
                    break;
                }

                case WorkerThread.ACTION_WORKER_NET_TEST: {
                    boolean isNetTesting = (boolean) msg.obj;
                    mWorkerThread.netTest(isNetTesting);
                    break;
                }
                case WorkerThread.ACTION_WORKER_ENABLE_VOLUME_INDICATION: {
                    boolean isEnable = (boolean) msg.obj;
                    mWorkerThread.enableAudioVolumeIndication(isEnable);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Returns the Settings.Secure ANDROID_ID string and touches no engine state.
     */
    public static String getDeviceID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Creates and configures the engine only while mRtcEngine is null, so later calls return the
     * existing one. If creation throws, it returns null and leaves the field null so the next call
     * retries. On success it configures video, web interoperability, volume reports and the log
     * path, then posts a LiveEvent.
     */
    private RtcEngine ensureRtcEngineReadyLock() {
        if (mRtcEngine == null) {
            // An empty app id throws a RuntimeException; thrown from run, it ends the thread
            // before mReady is set.
            String appId = mContext.getString(R.string.private_app_id);
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }
            try {
                mRtcEngine = RtcEngineEx.create(mContext, appId, mEngineEventHandler.mRtcEventHandler);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // communication profile
            mRtcEngine.setChannelProfile(0);
            mRtcEngine.enableVideo();
            mRtcEngine.enableLocalVideo(true);
            mRtcEngine.setVideoProfile(20, false);
            mRtcEngine.enableWebSdkInteroperability(true);
            mRtcEngine.enableAudioVolumeIndication(250,3);
            // Builds a path under external storage from the package name, a log folder and
            // agora-rtc.log.
            String logFile = Environment
                    .getExternalStorageDirectory()
                    .toString() + File.separator + mContext.getPackageName() + "/log/" + "agora-rtc.log";
            // Locale.US keeps the formatted JSON parameter string independent of the device
            // locale.
            mRtcEngine.setParameters(String.format(Locale.US, "{\"rtc.log_file\":\"%s\"}", logFile));
            // Subscribers receive the engine, the current uid and two renderer views, which are
            // created here on the worker thread.
            EventBus.getDefault().post(new LiveEvent(mRtcEngine, uid,
                    RtcEngine.CreateRendererView(mContext),
                    RtcEngine.CreateRendererView(mContext)
                    ));
        }
        return mRtcEngine;

    }

    /**
     * pauseLive and resumeLive call the engine directly on the caller's thread instead of going
     * through the handler.
     */
    public void pauseLive() {
        if (mRtcEngine != null) {
            mRtcEngine.enableLocalVideo(false);
        }
    }

    // resume camera
    public void resumeLive() {
        if (mRtcEngine != null) {
            mRtcEngine.enableLocalVideo(true);
        }
    }


    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    /**
     * Off-thread, this only queues the quit message; on-thread, it clears mReady, stops the loop
     * and detaches the handler.
     */
    public final void exit() {
        if (Thread.currentThread() != this) {
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }
        mReady = false;
        // quit() discards messages still queued and makes Looper.loop in run return.
        Looper.myLooper().quit();
        mWorkerHandler.release();
    }

    /**
     * Runs on the caller's thread and reads the stored uid into the config, defaulting to 0. The
     * event handler shares this context, error callback and config, and run() must still be
     * started before any other call.
     */
    public WorkerThread(Context context, IVoiceError mVoiceError, boolean isParent) {
        mContext = context;
        mIsParent = isParent;
        this.mVoiceError = mVoiceError;
        mEngineConfig = new EngineConfig();
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        mEngineConfig.mUid = pref.getInt("pOCXx_uid", 0);
        mEngineEventHandler = new MyEngineEventHandler(mContext, mVoiceError, mEngineConfig);
    }
}
