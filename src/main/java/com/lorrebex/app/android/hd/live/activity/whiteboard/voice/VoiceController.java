/*
 * Coordinates two voice channel objects for a whiteboard session: it picks which one runs,
 * switches between them, retries after errors and mirrors their state to the view. initVoice
 * records the wanted channel and either starts it or stops the current one. A stop finishes later
 * through a VOICE_QUIT_SUC event, which then starts mLatestChannel. Channels report back through
 * EventBus VoiceEvents and the voiceError callback, and these share the flags mIsInitingVoice,
 * mIsRetrying and mRetryNum and the field mChannel. setReportListener must be called before
 * initVoice or voiceError, which both dereference mReportListener, and nothing should be called
 * after destroy nulls the view and context.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.voice;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.WhiteBoardContract;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.ExceptionInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.VoiceEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.PresenterEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ScreenCaptureEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ShowVideoEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ToggleMicEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.VoiceControllerEvnet;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.WhiteBoardState;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.eventbus.ShowAgoraLiveView;
import com.lorrebex.app.android.hd.live.eventbus.ShowTencentVideoView;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当前所使用的语音通道
 */

public class VoiceController implements IVoiceController {
    private Context mContext;
    private ReportListener mReportListener;
    /**
     * Last mic state confirmed by a toggle or init event. The constructor overwrites the true
     * default with !isParent, so a parent starts muted.
     */
    private boolean isMicOpen = true;
    private IVoiceChannel mTencentVoice;
    private IVoiceChannel mAgoraVoice;
    /**
     * Channel that last reported a successful init. It is null until then and after
     * socketReconnect clears it, and while it is null toggleMic, onPause and onResume do nothing.
     */
    private String mChannel;
    /**
     * Set by beginToggleVoice and cleared on quit success, on init success or in voiceError's
     * every-fifth-retry branch. While it is set, initVoice only records mLatestChannel and
     * toggleMic shows a toast instead of toggling.
     */
    private boolean mIsInitingVoice = false;
    /**
     * True while a destroy issued by voiceError is pending. It makes voiceError skip recovery for
     * further errors until VOICE_QUIT_SUC clears it.
     */
    private boolean mIsRetrying = false;
    private int mRetryNum;
    /**
     * Set by destroy so that a late quit-success event does not start a channel again.
     */
    private boolean mIsQuit;
    /**
     * Most recent channel requested through initVoice. During a switch it can differ from
     * mChannel, and both success events use it to decide what runs next.
     */
    private String mLatestChannel;
    private boolean mIsFirst = true;
    private boolean mIsParent;
    private WhiteBoardContract.View mView;
    private CourseInfo mLessonDetail;
    private UserInfo mUserInfo;
    private Map<String, String> mCourseInfoMap = new HashMap<>();
    /**
     * Set when HTTP errors pass the retry limit. socketReconnect only restarts voice while this is
     * true.
     */
    private boolean mVoiceHttpError = false;
    /**
     * Makes the bad-network log for the agora channel happen once per controller. Nothing resets
     * it.
     */
    private boolean mSendMsgToSentryWhenBadNetwork = false;

    public VoiceController(Context context, boolean isParent, WhiteBoardContract.View iView, CourseInfo lessonDetail, UserInfo userInfo, Map<String, String> courseInfoMap) {
        mContext = context;
        mIsParent = isParent;
        isMicOpen = !isParent;
        mView = iView;
        mLessonDetail = lessonDetail;
        mUserInfo = userInfo;
        mCourseInfoMap = courseInfoMap;
        // Registering last means events can arrive as soon as the fields are set, and they keep
        // arriving until destroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(ShowVideoEvent videoEvent) {
        // POSTING delivery runs this on whatever thread posted the event, so the view call happens
        // on that thread.
        mView.createTencentVideo(videoEvent.getUid());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(VoiceEvent voiceEvent) {
        // Dispatches on the event's type string. Unknown types fall through the switch and are
        // ignored.
        String eventType = voiceEvent.getEventType();
        switch (eventType) {
            // A stop or destroy issued by initVoice, isEqualLastChannel or voiceError has
            // finished. The flags are cleared, and unless destroy was called, the channel named by
            // mLatestChannel is started. For example, with tencent active, initVoice("agora")
            // stops tencent, and this case then calls getAgora().start(). Here agora is started
            // with start(), whereas a first initVoice uses init().
            case "VOICE_QUIT_SUC":
                Utils.myLog("destroy suc " + voiceEvent.getVoiceType() + " mIsRetrying " + mIsRetrying + " now channel " + mChannel + " mLatestChannel " + mLatestChannel + " isQuit " + mIsQuit);
                mIsInitingVoice = false;
                mIsRetrying = false;
                if (!mIsQuit) {
                    if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                        beginToggleVoice();
                        getTencent().start();
                    }
                    if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                        beginToggleVoice();
                        getAgora().start();
                    }
                }
                break;
            case "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC":
                LibUtils.myLog("腾讯进入房间成功//=====打开麦克风");
                // Only the first success in the controller's life sets the room state, posts
                // ScreenCaptureEvent and shows the enter-room toast. Later successes after
                // switches or retries skip it.
                if (mIsFirst) {
                    Utils.myLog("init voice suc send message to change WB state");
                    mIsFirst = !mIsFirst;
                    mView.setRoomState(new WhiteBoardState(WhiteBoardState.INIT_VOICE_SUC, false));
                    EventBus.getDefault().post(new ScreenCaptureEvent());
                    mView.showMyToast(mContext.getResources().getString(R.string.enter_room_suc));
                }
                Utils.myLog("init voice suc can open mic");
                mIsInitingVoice = false;
                mVoiceHttpError = false;
                mRetryNum = 0;
                mView.initVoiceState(voiceEvent.getVoiceType());
                // The event's voice type becomes the active channel, which is how mChannel gets
                // set after a start.
                mChannel = voiceEvent.getVoiceType();
                Utils.myLog("now channel " + mChannel + " mLatestChannel " + mLatestChannel);
                // Non-parents are forced to an open mic after each successful init, while a
                // parent's mic state is left unchanged.
                if (!mIsParent) {
                    isMicOpen = true;
                    mView.micToggle(true, false);
                }
                // If the user asked for another channel while this one was starting,
                // isEqualLastChannel stops it and returns false. For example, initVoice("tencent")
                // followed by initVoice("agora") during init leaves mLatestChannel as agora, so
                // tencent's success stops tencent and its quit success starts agora. Only a
                // matching channel gets its internet check and video view.
                boolean equalLastChannel = isEqualLastChannel();
                if (equalLastChannel) {
                    if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                        mTencentVoice.checkInternet();
                        EventBus.getDefault().post(new ShowTencentVideoView(View.VISIBLE));
                    }
                    if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                        mAgoraVoice.checkInternet();
                        EventBus.getDefault().post(new ShowAgoraLiveView(View.VISIBLE));
                    }
                }

                break;
            case "com.lorrebex.app.android.ACTION_TOGGLE_MIC":
                ToggleMicEvent toggleMicEvent = voiceEvent.getToggleMicEvent();
                Utils.myLog("isOpen " + toggleMicEvent.isOpen() + " is TOGGLE error " + toggleMicEvent.isFailed() + "主线程 " + Utils.isMainThread());
                // The stored state changes only when the toggle succeeded. The view is always
                // told, with the failure flag, so it can show the real state.
                if (!toggleMicEvent.isFailed()) {
                    if (toggleMicEvent.isOpen()) {
                        isMicOpen = true;
                    } else {
                        isMicOpen = false;
                    }
                }
                mView.micToggle(toggleMicEvent.isOpen(), toggleMicEvent.isFailed());
                break;
            case "com.lorrebex.app.android.INTERNET_STATE":
                boolean voiceTip = voiceEvent.isVoiceTip();
                // Only agora tips are logged, and only the first one. Every tip from either
                // channel still reaches the view.
                if (voiceEvent.getVoiceType().equalsIgnoreCase("agora")) {
                    if (voiceTip && !mSendMsgToSentryWhenBadNetwork) {
                        mSendMsgToSentryWhenBadNetwork = true;
                        Utils.myLog("bad network" + "agora" + "network state" + mCourseInfoMap);
                    }
                }
                mView.setInternetState(voiceTip);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(VoiceControllerEvnet voiceControllerEvnet) {
    }

    /**
     * mLatestChannel is recorded before the guard so that a request made during init is picked up
     * later by either success event.
     */
    public void initVoice(String voiceType) {
        mLatestChannel = voiceType;
        Utils.myLog("initVoice mLatestChannel " + voiceType + " isIniting " + mIsInitingVoice + " mChannel " + mChannel);
        if (!mIsInitingVoice) {
            // Network-info reporting runs only for the tencent channel and is stopped for any
            // other type.
            if (voiceType.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                mReportListener.reportNetworkInfo();
            } else {
                mReportListener.stopReportNetworkInfo();
            }
            // With no active channel, the requested one starts directly. Tencent uses start() and
            // agora uses init().
            if (mChannel == null) {
                if (voiceType.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                    beginToggleVoice();
                    mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));
                    Utils.myLog("initVoice begin init: tencent");
                    getTencent().start();
                }
                if (voiceType.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                    beginToggleVoice();
                    mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));
                    Utils.myLog("initVoice begin init: agora");
                    getAgora().init();
                }
            } else if (!mChannel.equalsIgnoreCase(voiceType)) {
                if (voiceType.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                    beginToggleVoice();
                    mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));
                    Utils.myLog("initVoice begin destroy: agora");
                    getAgora().stop();
                }
                if (voiceType.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                    beginToggleVoice();
                    mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));
                    Utils.myLog("initVoice begin destroy: tencent");
                    getTencent().stop();
                }
            }
        }
    }

    /**
     * Created lazily and reused for the controller's life. The controller passes itself so the
     * channel can call back into it.
     */
    private IVoiceChannel getTencent() {
        if (mTencentVoice == null) {
            mTencentVoice = new TencentVoice(mIsParent, mLessonDetail, this, mUserInfo, mCourseInfoMap);
        }
        return mTencentVoice;
    }

    private IVoiceChannel getAgora() {
        if (mAgoraVoice == null) {
            mAgoraVoice = new AgoraVoice(mContext, mIsParent, mLessonDetail, this, mCourseInfoMap);
        }
        return mAgoraVoice;
    }

    /**
     * Returns false and stops mChannel only when both channels are known, they differ, and
     * mChannel names one of the two channels. Every other case returns true.
     */
    private boolean isEqualLastChannel() {
        if (mChannel != null && mLatestChannel != null && !mChannel.equalsIgnoreCase(mLatestChannel)) {
            if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                beginToggleVoice();
                getTencent().stop();
                return false;
            }
            if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                beginToggleVoice();
                getAgora().stop();
                return false;
            }
        }
        return true;
    }

    public void destroy() {
        Utils.myLog("destroy isQuit " + mIsQuit);
        // beginToggleVoice runs before mView is nulled because it calls the view. mIsQuit is set
        // before the channels are destroyed so that their quit-success events do not restart
        // anything.
        beginToggleVoice();
        mIsQuit = true;
        // The getters create any channel that was never used, so both are always destroyed and
        // unregistered.
        getTencent().destroy();
        getAgora().destroy();
        EventBus.getDefault().unregister(this);
        getTencent().unregister();
        getAgora().unregister();
        // With the view and context cleared, the controller can't be reused after this.
        mView = null;
        mContext = null;
        Utils.myLog("unregister eventbus");
    }

    public void toggleMic() {
        Utils.myLog("toggleMic mIsInitingVoice " + mIsInitingVoice + " isMicOpen " + isMicOpen);
        if (mIsInitingVoice) {
            Toast.makeText(LorrebexHDApplication.getInstance(), LorrebexHDApplication.getInstance().getResources().getString(R.string.init_mic), Toast.LENGTH_SHORT).show();
        } else if (mChannel != null && mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
            // Requests the inverse of the last confirmed state. isMicOpen changes only when the
            // channel answers with ACTION_TOGGLE_MIC.
            getTencent().toggleMic(isMicOpen ? false : true);
        } else if (mChannel != null && mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
            getAgora().toggleMic(isMicOpen ? false : true);
        }
    }

    /**
     * Mic state captured by onPause and handed to onResume. It is false until the first pause with
     * an active channel.
     */
    private boolean mOriginalMicState;

    public void onResume() {
        if (mChannel != null) {
            // These lifecycle checks compare channel names case-sensitively, unlike the
            // equalsIgnoreCase checks elsewhere.
            if (mChannel.equals(mContext.getResources().getString(R.string.channel_agora))) {
                getAgora().onResume(mOriginalMicState);
            }
            if (mChannel.equals(mContext.getResources().getString(R.string.channel_tencent))) {
                getTencent().onResume(mOriginalMicState);
            }
        }
    }

    public void onPause() {
        if (mChannel != null) {
            // The mic state is saved before pausing so that onResume can restore what the user
            // had.
            mOriginalMicState = isMicOpen;
            if (mChannel.equals(mContext.getResources().getString(R.string.channel_agora))) {
                getAgora().onPause();
            }
            if (mChannel.equals(mContext.getResources().getString(R.string.channel_tencent))) {
                getTencent().onPause();
            }
        }
    }

    @Override
    public String getChannel() {
        return mChannel;
    }

    public void setReportListener(ReportListener reportListener) {
        mReportListener = reportListener;
    }

    @Override
    public void voiceError(int errorCode, String errorMsg, String channel, String errorType) {
        // The retry count and exception details are reported on every error, even while a retry is
        // already pending.
        mReportListener.retryTime(mRetryNum);
        ExceptionInfo exceptionInfo = new ExceptionInfo();
        exceptionInfo.setBrief("VoiceController->voiceError()");
        String errorDetail = "错误信息详情：" +
                "----Controller error mIsRetrying " + mIsRetrying + " channel " + channel + " errorCode " + errorCode + " errorMsg " + errorMsg + " errorType " + errorType + " retry " + mRetryNum;

        exceptionInfo.setDetail(errorDetail);
        mReportListener.reportException(exceptionInfo);
        Utils.myLog(errorDetail);
        if (!mIsRetrying) {
            WhiteBoardState whiteBoardState = new WhiteBoardState(WhiteBoardState.INIT_VOICE_FAILED);
            // Once more than three retries have been counted, guide text is shown. The same state
            // object may be updated and sent again below with a message.
            if (mRetryNum > 3) {
                whiteBoardState.setShowGuideText(true);
                mView.setRoomState(whiteBoardState);
            }

            // HTTP errors get a destroy-and-retry at counts 0 to 5 and give up once the count
            // exceeds five. After that they wait for socketReconnect, and mRetryNum is no longer
            // raised.
            if (errorType.equalsIgnoreCase("HTTP_error") && mRetryNum > 5) {
                mView.initVoiceState("语音初始化失败：网络连接错误");
                whiteBoardState.setMessage("语音初始化失败：网络连接错误");
                mView.setRoomState(whiteBoardState);
                mVoiceHttpError = true;
            } else if (!errorType.equalsIgnoreCase("HTTP_error") && mRetryNum != 0 && mRetryNum % 5 == 0) {
                mIsInitingVoice = false;
                EventBus.getDefault().post(new PresenterEvent(2));
                mRetryNum++;
            } else {
                // Default path: destroy the failing channel and mark a retry pending.
                // VOICE_QUIT_SUC then clears mIsRetrying and starts mLatestChannel. For example, a
                // first non-HTTP error at count 0 destroys the channel and sets the count to 1.
                mIsRetrying = true;
                String showErrorMsg = "语音初始化失败，已重试：" + mRetryNum;
                whiteBoardState.setMessage(showErrorMsg);
                mView.initVoiceState(showErrorMsg);
                mView.setRoomState(whiteBoardState);
                if (channel.equals(mContext.getResources().getString(R.string.channel_agora))) {
                    Utils.myLog("----模拟退出 agora " + getAgora());
                    beginToggleVoice();
                    getAgora().destroy();
                    mRetryNum++;
                }
                if (channel.equals(mContext.getResources().getString(R.string.channel_tencent))) {
                    Utils.myLog("----模拟退出 tencent " + getTencent());
                    beginToggleVoice();
                    getTencent().destroy();
                    mRetryNum++;
                }
            }
        }
    }

    /**
     * Marks a start, stop or destroy as in progress and clears the view's internet warning. It
     * needs mView to be non-null.
     */
    private void beginToggleVoice() {
        mIsInitingVoice = true;
        mView.setInternetState(false);
    }

    @Override
    public boolean isIniting() {
        return mIsInitingVoice;
    }

    public void socketReconnect() {
        Utils.myLog("socket reconnect suc mVoiceHttpError "+mVoiceHttpError+" mRetryNum "+mRetryNum);
        // Only an HTTP failure that gave up is retried. The count, the in-progress flag and the
        // current channel are cleared so initVoice passes its guard and starts the channel again.
        if (mVoiceHttpError) {//语音初始化的http调用失败过，重新初始化
            mRetryNum = 0;
            mChannel = null;
            mVoiceHttpError = false;
            mIsInitingVoice = false;
            initVoice(mLatestChannel);
        }
    }

    /**
     * Callbacks the controller drives: exception reports and the retry count on each voiceError,
     * and starting or stopping network-info reporting depending on whether initVoice chose the
     * tencent channel.
     */
    public interface ReportListener {
        void reportException(ExceptionInfo exceptionInfo);

        void retryTime(int i);

        void reportNetworkInfo();

        void stopReportNetworkInfo();
    }
}
