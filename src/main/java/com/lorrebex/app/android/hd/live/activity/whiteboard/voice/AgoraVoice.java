/*
 * Drives an Agora voice channel for a lesson. It fetches a sig and uid over HTTP, then runs a
 * WorkerThread that joins and leaves the channel named by the lesson id. Lifecycle calls map onto
 * mic, playback and live pause or resume. The constructor registers the instance on the default
 * EventBus, so unregister() must be called to drop it; leave-room and mic-ready events arrive
 * there on the main thread. Leaving always ends in a posted VOICE_QUIT_SUC VoiceEvent, either
 * directly when no worker exists or after the leave-room event tears the worker down.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.voice;

import android.content.Context;
import android.os.Build;

import com.lorrebex.app.android.hd.live.activity.whiteboard.agora.WorkerThread;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.SigBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.VoiceEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.TencentEnterRoom;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.MyRequest;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.SimpleCallBack;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.HttpUtils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.constant.Constants;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgoraVoice implements IVoiceChannel, IVoiceError {

    /**
     * Built with threshold 200, window 4 and one loud sample needed, so any sample of 200 or more
     * among the last four counts as speaking.
     */
    private final SilenceListener mSilenceListener;
    private Context                mContext;

    private       CourseInfo              mLessonDetail;
    private       boolean                        mIsParent;
    private       WorkerThread                   mWorkerThread;
    private       IVoiceController               mIVoiceController;
    private final Map<String, String>            mErrorMap;
    /**
     * mNum counts the volume reports examined by the permission check in initVoiceError; mTotalNum
     * sums them, and the check runs only while that sum is still zero.
     */
    private       int                            mNum;
    private       int                            mTotalNum;
    /**
     * Cached after the first successful fetch so that later start() calls join without another
     * HTTP request.
     */
    private       SigBean                        mSigBean;
    /**
     * Makes the headset preference apply at most once per instance.
     */
    private       boolean                        mSetPreferHeadSet      = false;

    public AgoraVoice(Context context, boolean isParent, CourseInfo lessonDetail, IVoiceController IVoiceController, Map<String, String> errorMap) {
        mContext = context;
        mIsParent = isParent;
        mLessonDetail = lessonDetail;
        mIVoiceController = IVoiceController;
        mErrorMap = errorMap;
        EventBus.getDefault().register(this);
        mSilenceListener = new SilenceListener(200, 4, 1);
    }

    @Override
    public void init() {
        start();
    }

    @Override
    public void start() {

        // A cached sig reuses its stored uid; Integer.parseInt throws NumberFormatException if the
        // uid is not numeric.
        if (mSigBean != null) {
            initWorkerThread();
            WorkerThread workerThread = getWorkerThread();
            if (workerThread != null) {
                Utils.myLog("声网" + mSigBean.getSig() + " " + mLessonDetail.getLesson_id() + " " + Integer.parseInt(mSigBean.getUid()));
                workerThread.joinChannel(mSigBean.getSig(), mLessonDetail.getLesson_id(), Integer.parseInt(mSigBean.getUid()));
            }
        } else {
            getAgoraSigAndJoin();
        }

    }

    /**
     * Leaves the channel but keeps the worker alive; the worker is ended only when the leave-room
     * event is handled.
     */
    @Override
    public void stop() {
        Utils.myLog("start destroy agora");
        WorkerThread workerThread = getWorkerThread();
        if (workerThread != null) {
            Utils.myLog("destroyAgoraVoice " + getWorkerThread().getEngineConfig().mChannel);
            workerThread.leaveChannel(getWorkerThread().getEngineConfig().mChannel);
        } else {
            EventBus.getDefault().post(new VoiceEvent(IVoiceError.AGORA, "VOICE_QUIT_SUC"));
        }
    }

    /**
     * Unlike stop(), ends the worker thread right after requesting the leave, blocking until that
     * thread finishes.
     */
    @Override
    public void destroy() {
        Utils.myLog("start destroy agora");

        WorkerThread workerThread = getWorkerThread();
        if (workerThread != null) {
            Utils.myLog("destroyAgoraVoice " + getWorkerThread().getEngineConfig().mChannel);
            workerThread.leaveChannel(getWorkerThread().getEngineConfig().mChannel);
            deInitWorkerThread();
        } else {
            EventBus.getDefault().post(new VoiceEvent(IVoiceError.AGORA, "VOICE_QUIT_SUC"));
        }
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void checkInternet() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(VoiceEvent event) {
        switch (event.getEventType()) {
            // Ending the worker and then posting VOICE_QUIT_SUC gives the same completion signal
            // that the no-worker branches of stop() and destroy() post directly.
            case "com.lorrebex.app.android.ACTION_AGORA_LEAVE_ROOM":
                deInitWorkerThread();
                Utils.myLog("agora destroy suc");
                EventBus.getDefault().post(new VoiceEvent(IVoiceError.AGORA, "VOICE_QUIT_SUC"));
                break;

            case "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC":
                setPreferHeadSet();
                break;
        }
    }

    private void setPreferHeadSet() {
        // The flag is set before the null check, so if no worker exists yet the preference is
        // never applied on a later event.
        if (!mSetPreferHeadSet) {
            mSetPreferHeadSet = true;
            WorkerThread workerThread = getWorkerThread();
            if (workerThread != null) {
                workerThread.setPreferHeadSet(true, true);
            }
        }
    }

    @Override
    public void toggleMic(boolean open) {
        Utils.myLog("toggleMic " + open);
        if (getWorkerThread() != null) {
            // The worker's flag is the inverse of open, so opening the mic sends false.
            getWorkerThread().toggleMic(!open);
        }
    }

    @Override
    public void onResume(boolean originalMicState) {
        if (!mIVoiceController.isIniting()) {
            WorkerThread workerThread = getWorkerThread();
            if (workerThread != null) {
                // In that inverted sense a previously open mic is reopened, but a parent's mic is
                // then closed regardless; the voice toggle is set back from the true that onPause
                // used, and the live stream resumes.
                if (originalMicState) {
                    workerThread.toggleMic(false);
                }
                if (mIsParent) {
                    workerThread.toggleMic(true);
                }
                workerThread.toggleVoice(false);
                workerThread.resumeLive();
            }
        }
    }

    @Override
    public void onPause() {
        // Skipped while the controller is still initialising; otherwise closes the mic, sets the
        // voice toggle to true and pauses the live stream.
        if (!mIVoiceController.isIniting()) {
            WorkerThread workerThread = getWorkerThread();
            if (workerThread != null) {
                workerThread.toggleMic(true);
                workerThread.toggleVoice(true);

                workerThread.pauseLive();
            }
        }
    }

    /**
     * 获得声网SIG然后直接加入房间
     */
    private void getAgoraSigAndJoin() {
        // Parents request an audit sig and everyone else a student sig, both for the current
        // lesson id.
        String type;
        if (mIsParent) {
            type = "audit";
        } else {
            type = "student";
        }
        HttpUtils.commonRequest(MyRequest.getServerApi().getAgoraSig(mLessonDetail.getLesson_id(), type), new SimpleCallBack<SigBean>() {
            @Override
            public void onNext(SigBean sigBean) {
                mSigBean = sigBean;

                initWorkerThread();
                WorkerThread workerThread = getWorkerThread();
                if (workerThread != null) {
                    Utils.myLog("声网" + sigBean.getSig() + " " + mLessonDetail.getLesson_id() + " " + Integer.parseInt(sigBean.getUid()));
                    workerThread.joinChannel(sigBean.getSig(), mLessonDetail.getLesson_id(), Integer.parseInt(sigBean.getUid()));
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {
                Utils.myLog("声网获得sig错误 getAgoraSig onNext");
                // An HTTP failure becomes error -1 of type HTTP_error, which reaches the
                // controller only while it is initialising.
                initVoiceError(-1, "getAgoraSig onError", "agora", "HTTP_error");
            }
        });
    }

    /**
     * Start and waitForReady both run before the worker is handed to joinChannel in start() and
     * onNext; synchronized keeps two callers from creating two workers.
     */
    private synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(mContext, this, mIsParent);
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    /**
     * exit() is followed by join(), so the caller waits for the thread to end; an interrupt is
     * only printed and the field is cleared anyway.
     */
    private synchronized void deInitWorkerThread() {
        if (mWorkerThread != null) {
            mWorkerThread.exit();
            try {
                mWorkerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mWorkerThread = null;
        }
    }

    /**
     * Synchronized like the init and teardown methods; callers still null-check the result because
     * teardown can clear it between calls.
     */
    private synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    @Override
    public void initVoiceError(int errorCode, String s, String voiceTag, String errorType) {
        if (errorType.equals(IVoiceError.AGOAR_VOLUME)) {
            mSilenceListener.setVolume(errorCode);

            // Below API 23 the first 21 reports, with mNum running from 0 to 20, are summed; if
            // every one is zero, the 21st sees mNum 20 with a zero total and posts the
            // no-permission dialog event. Any nonzero report, or mNum passing 20, ends the check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && mNum <= 20 && mTotalNum == 0) {
                Utils.myLog("agora 音量" + errorCode + " mNum " + mNum + " mTotalNum " + mTotalNum);
                mTotalNum += errorCode;
                if (mNum == 20 && mTotalNum == 0) {
                    TencentEnterRoom tencentEnterRoom = new TencentEnterRoom(Constants.SHOW_DIALOG_NO_PERMISSION);
                    EventBus.getDefault().post(tencentEnterRoom);
                }
                mNum++;
            }
        } else {
            // Other errors are forwarded only during initialisation and are otherwise dropped.
            if (mIVoiceController.isIniting()) {
                mIVoiceController.voiceError(errorCode, s, voiceTag, errorType);
            }
        }
    }
}
