/*
 * Runs a Tencent voice channel for a lesson by passing TencentVoiceEvent codes through EventBus,
 * which handleEvent handles on the main thread. start posts code 1, which gets an IM user id and
 * signature (cached in MySelfInfo or fetched from the server) and logs in; code 2 enters the AV
 * room numbered by the lesson id, and codes 3 and 4 create or join it when entering reports one of
 * three specific error codes. Room results come back through the LiveView callbacks, which post
 * VoiceEvents or hand failures to the IVoiceController. A Timer samples the volume every 250 ms
 * into a SilenceListener, and a Handler loop can poll the room's quality tips for packet loss.
 * destroy cancels the timer and quits, while leaving EventBus needs a separate unregister call.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.voice;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.CommenBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.SigBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.VoiceEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ShowVideoEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.TencentEnterRoom;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.TencentVoiceEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ToggleMicEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.LoginHelper;
import com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.bean.MySelfInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.presenters.LiveHelper;
import com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.presenters.LiveView;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.MyRequest;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.constant.Constants;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TencentVoice implements IVoiceChannel, LiveView,IVoiceError{

    /**
     * Error table handed to LiveHelper; this class only logs it.
     */
    private Map<String , String> mErrorMap ;
    /**
     * Chooses which signature request tencentImSdk makes and is passed to every enter, create and
     * join room call; start also stores it in UserInfo.
     */
    private boolean mIsParent;
    private LiveHelper mLiveHelper;
    private CourseInfo mLessonDetail;
    private IVoiceController mIVoiceController;
    /**
     * Fed a fresh volume reading from the volume timer task.
     */
    private final SilenceListener mSilenceListener;
    UserInfo mUserInfo;

    /**
     * Registers with EventBus at once so the event posted by start is received. The volume timer
     * can be scheduled here because mVolumeTimer and task are field initializers that run before
     * this body; the first tick comes after 250 ms, then every 250 ms.
     */
    public TencentVoice(boolean isParent,CourseInfo mCourseInfo,IVoiceController iVoiceController,UserInfo userInfo,Map<String , String> mErrorInfo){
        mIsParent = isParent;
        mLessonDetail = mCourseInfo;
        mIVoiceController = iVoiceController;
        mUserInfo = userInfo;
        EventBus.getDefault().register(this);
        mErrorMap = mErrorInfo;
        mVolumeTimer.schedule(task,250,250);
        mSilenceListener = new SilenceListener(5,4,1);
    }

    @Override
    public void init() {
    }

    /**
     * Created lazily by start or logout, with this object as its callback target.
     */
    private LoginHelper mLoginHelper;

    /**
     * Clears the quit flag that destroy sets, so a restarted channel can log in again. The parent
     * flag is saved to the database and pushed to MySelfInfo only when it differs from the stored
     * value.
     */
    public void start(){
        if(mLoginHelper == null){
            mLoginHelper = new LoginHelper(this);
        }
        mLoginHelper.setQuit(false);
        Utils.myLog("isParent " + mIsParent);
        if(mUserInfo.avIsParent != mIsParent ){
            mUserInfo.avIsParent = mIsParent;
            Utils.sqlLog(UserInfo.class);
            mUserInfo.save();
            Utils.sqlLog(UserInfo.class);
            MySelfInfo.getInstance().setIsParent(mIsParent);
        }

        // Login is not run directly: handleEvent picks this up on the main thread as code 1.
        EventBus.getDefault().post(new TencentVoiceEvent(1));
    }




    /**
     * IM user id, set during login and used for every room call and for ShowVideoEvent.
     */
    private String mUid;
    public void stop(){
        Utils.myLog("stop begin destroy mLiveHelper " + mLiveHelper);
        // With no LiveHelper no room was entered, so the quit-success event is posted directly and
        // listeners still get a quit signal.
        if(mLiveHelper != null){
            mLiveHelper.quitRoom();
        }else{
            EventBus.getDefault().post(new VoiceEvent("qcloud", "VOICE_QUIT_SUC"));
        }
        // The handler is dropped so a later startCheckInternet builds a fresh one, and the
        // bad-network flag resets so the next bad reading posts a tip again.
        if(mHandler != null && mCheckInternetRunnable != null){
            mHandler.removeCallbacks(mCheckInternetRunnable);
            mHandler = null;
            mShowInternetBad = false;
        }
        Utils.myLog(" destroyTencentVoice " + mLiveHelper);
    }

    private void logout(){
        if(mLoginHelper == null){
            mLoginHelper = new LoginHelper(this);
        }

        // The logout runs 100 ms later through a Handler bound to the calling thread's Looper, so
        // this must be called on a thread that has one.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mLoginHelper.imLogout();
            }
        }.sendEmptyMessageDelayed(0,100);
    }


    /**
     * Both quit flags are set before stop runs quitRoom. The Timer is also nulled because a
     * cancelled Timer cannot be scheduled again.
     */
    public void destroy(){
        if(mLoginHelper != null){
            mLoginHelper.setQuit(true);
        }
        if(mLiveHelper != null){
            mLiveHelper.setIsQuit(true);
        }
        if(mVolumeTimer != null){
            mVolumeTimer.cancel();
            mVolumeTimer = null;
        }
        stop();
    }

    @Override
    public void toggleMic(boolean toggle) {
        Utils.myLog("toggleMic " + toggle);
        VoiceEvent voiceEvent = new VoiceEvent("qcloud","com.lorrebex.app.android.ACTION_TOGGLE_MIC");
        if(toggle){//打开话筒
            if(mLiveHelper != null && mLiveHelper.openMic()){
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(toggle,false));
            }else{
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(toggle,true));
            }
        }else{
            if(mLiveHelper != null && mLiveHelper.closeMic()){
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(toggle,false));
            }else{
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(toggle,true));
            }
        }
        EventBus.getDefault().post(voiceEvent);
    }


    @Override
    public void onResume(boolean isRe) {
        if(mLiveHelper != null){
            mLiveHelper.resume();
        }
    }

    @Override
    public void onPause() {
        if(mLiveHelper != null){
            mLiveHelper.pause();
        }
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void checkInternet() {
    }


    private boolean mShowInternetBad = false;
    private VoiceEvent mVoiceEvent;

    /**
     * Builds one Handler and one self-rescheduling runnable on the first call; removing callbacks
     * before posting keeps a repeat call from running two loops at once.
     */
    private void startCheckInternet(){
        if(mHandler == null){
            mHandler = new Handler();
            mCheckInternetRunnable = new Runnable() {
                @Override
                public void run() {
                    try{
                    // Each pass reads the room's quality tips text and reposts itself 2000 ms
                    // later; text without the 网络信息: label is skipped, but the loop continues.
                    AVRoomMulti avRoom = ILiveRoomManager.getInstance().getAvRoom();
                    if(avRoom != null){
                        String qualityTips = avRoom.getQualityTips();
                        if(qualityTips.contains("网络信息:")){
                            //检查是否有声音收到
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                                if(mNum <= 10 && !mHaveVoice){
                                    String capStr = getString(qualityTips, "hw", "PLAY");
                                    Utils.myLog("mNum " + mNum + "语音：" + capStr);
                                    if (!capStr.contains("0,0,0,0")) {
                                        mHaveVoice = true;
                                        return;
                                    }else{
                                        if(mNum == 10){
                                            TencentEnterRoom tencentEnterRoom = new TencentEnterRoom(Constants.SHOW_DIALOG_NO_PERMISSION);
                                            EventBus.getDefault().post(tencentEnterRoom);
                                        }
                                        mNum++;
                                    }
                                }
                            }

                            // Example: a Send section containing "loss_rate:300,loss_rate_udt"
                            // yields 300 through getNumber and getQuality.
                            String sendStr = getString(qualityTips, "Send[", "Recv[");
                            long loss_rate = getNumber(sendStr, "loss_rate", "loss_rate_udt");
                            String revStr = getString(qualityTips, "Recv[", "clientIp[");
                            long rev_loss_rate = getNumber(revStr, "loss_rate", "loss_rate_udt");
                            Utils.myLog("rev_loss_rate " + rev_loss_rate + " loss_rate " + loss_rate);
                            // Both rates must be at most 2500 to count as good. The single reused
                            // VoiceEvent is posted only on a change, so 300 and 3000 post true
                            // once, and later readings of 300 and 200 post false once.
                            if(loss_rate <= 2500 && rev_loss_rate <= 2500){
                                if(mShowInternetBad){
                                    if(mVoiceEvent == null){
                                        mVoiceEvent = new VoiceEvent("qcloud","com.lorrebex.app.android.INTERNET_STATE");
                                    }
                                    mShowInternetBad = false;
                                    mVoiceEvent.setVoiceTip(false);
                                    EventBus.getDefault().post(mVoiceEvent);
                                }
                            }else{
                                if(mShowInternetBad){
                                }else{
                                    if(mVoiceEvent == null){
                                        mVoiceEvent = new VoiceEvent("qcloud","com.lorrebex.app.android.INTERNET_STATE");
                                    }
                                    mShowInternetBad = true;
                                    mVoiceEvent.setVoiceTip(true);
                                    EventBus.getDefault().post(mVoiceEvent);
                                }
                            }
                        }
                    }

                    mHandler.postDelayed(this,2000);
                }catch (Exception e){
                    Utils.myLog("startCheckInternet " + e.toString());
                }
                }
            };
        }
        mHandler.removeCallbacks(mCheckInternetRunnable);
        mHandler.post(mCheckInternetRunnable);
    }

    private int mRoomId;
    /**
     * Returns the text from lastStr (marker included) up to, but not including, the first nextStr
     * at or after it, or empty if either is absent. For "xSend[a]Recv[b]" with Send[ and Recv[ it
     * gives "Send[a]".
     */
    private String getString(String totalStr, String lastStr, String nextStr){
        int i = totalStr.indexOf(lastStr);
        int i1 = totalStr.indexOf(nextStr,i);
        if(i == -1 || i1 == -1){
            return "";
        }
        return totalStr.substring(i,i1);
    }

    /**
     * Unlike getString, nextStr is searched from the start of the text. A missing marker gives an
     * empty slice, which getQuality turns into 0, so absent data counts as no loss.
     */
    private long getNumber(String totalStr, String lastStr, String nextStr){
        int i = totalStr.indexOf(lastStr);
        int i1 = totalStr.indexOf(nextStr);
        String str = "";
        if(i == -1 || i1 == -1){
            str = "";
        }else {
            str = totalStr.substring(i, i1);
        }
        return getQuality(str);
    }

    /**
     * Joins every decimal digit and skips any other character, so "rate:12.5" gives 125 and "a1b2"
     * gives 12; signs are dropped and empty text gives 0.
     */
    private long getQuality(String str){
        long res = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if(c >= '0' && c <='9'){
                res *= 10;
                res += (c-'0');
            }
        }
        return res;
    }



    /**
     * Keeps one LiveHelper across entries and resets its views each time. The lesson id must be a
     * decimal integer string or parseInt throws before enterRoom; mRoomId is kept for the create
     * and join steps and mUid must already be set by login.
     */
    private void enterAVRoom() {
        Utils.myLog("qcloud begin enterAVRoom ");
        if(mLiveHelper == null){
            mLiveHelper = new LiveHelper(this, this, mErrorMap);
        }
         mLiveHelper.reset( this, this);
         mRoomId = Integer.parseInt(mLessonDetail.getLesson_id());
         Utils.myLog("roomId " + mRoomId);
         mLiveHelper.enterRoom( mUid, mRoomId, mIsParent);

    }

    /**
     * Cancelled and set to null by destroy.
     */
    Timer mVolumeTimer = new Timer();

    // 定时在主线程中读取音量
    TimerTask task = new TimerTask() {
        public void run() {
            // The Timer thread only hands the read to the SDK's main-thread runner; if no audio
            // control is available, the tick is skipped.
            ILiveSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AVAudioCtrl avAudioCtrl = ILiveSDK.getInstance().getAvAudioCtrl();
                    if (avAudioCtrl != null) {
                        int dynamicVolume = avAudioCtrl.getDynamicVolume();
                        mSilenceListener.setVolume(dynamicVolume);
                    }
                }
            }, 250);
        }
    };



    private void tencentImSdk(){
        // A cached id and signature skip the network. If either is null or empty, parents request
        // one with the lesson category, lesson token and user token, and others call getSig, both
        // passing "student".
        String id = MySelfInfo.getInstance().getId();
        String userSig = MySelfInfo.getInstance().getUserSig();
        if(id == null || userSig == null || id.isEmpty() || userSig.isEmpty()){
            Utils.myLog("request sig，start to log imsdk");
            String vip_id = "" + mLessonDetail.getLesson_category();
            Observable<CommenBean<SigBean>> sigBean;
            if(mIsParent){
                sigBean = MyRequest.getServerApi().getParentListenInfo(vip_id,
                        mLessonDetail.getLesson_token(),"student",
                        mUserInfo.token);
            }else{
                sigBean = MyRequest.getServerApi().getSig("student");
            }

            // Request and result both run on io threads, so imLogin in onNext is called off the
            // main thread; onNext caches the new pair in MySelfInfo for later starts, and a failed
            // request reports -1, which reaches the controller only while it is initialising.
            sigBean
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<CommenBean<SigBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            initVoiceError(-1,"Http getSig onError","qcloud","HTTP_error");
                        }

                        @Override
                        public void onNext(CommenBean<SigBean> sigBeanCommenBean) {
                            SigBean sigBean = sigBeanCommenBean.getData();
                            mUid = sigBean.getUid();
                            String sig = sigBean.getSig();
                            MySelfInfo.getInstance().setId(mUid);
                            MySelfInfo.getInstance().setUserSig(sig);
                            mLoginHelper.imLogin(mUid, sig);
                            Utils.myLog("get uid " + mUid);
                        }
                    });
        }else {
            Utils.myLog("have sig，start to log imsdk");
            mUid = id;
            mLoginHelper.imLogin(mUid,userSig);
            Utils.myLog("get uid " + id);
        }

    }

    /**
     * Code 1 logs in, 2 enters the room, 3 creates it, 4 joins it, and 5 sends C2C command 2051
     * with the own uid and then calls upMemberVideo. Codes 3 to 5 use mLiveHelper and mRoomId
     * unchecked, so they need code 2 to have run first; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TencentVoiceEvent event) {
        switch (event.getEvent()){
            case 1:
                tencentImSdk();
                break;
            case 2:
                enterAVRoom();
                break;
            case 3:
                mLiveHelper.createRoom( mUid, mRoomId, mIsParent);
                break;
            case 4:
                mLiveHelper.joinRoom( mUid, mRoomId, mIsParent);
                break;
            case 5:
                mLiveHelper.sendC2CCmd(2051, "", mUid);
                mLiveHelper.upMemberVideo();
                break;
        }
    }

    /**
     * Polling state: mNum counts silent passes and mHaveVoice ends the sound check once audio is
     * seen.
     */
    private Handler mHandler;
    private boolean mHaveVoice;
    private int mNum;
    private Runnable mCheckInternetRunnable;


    @Override
    public void enterRoomComplete(boolean succ, int errorCode,String errorMsg) {
        if(succ){
            EventBus.getDefault().post(new VoiceEvent("qcloud","com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC"));
            EventBus.getDefault().post(new ShowVideoEvent(mUid));
        }
        else {
            initVoiceError(errorCode,errorMsg,"qcloud","enter_room_failed");
        }
    }

    @Override
    public void quiteRoomComplete(boolean succ, int errorCode, String errorMsg) {
        // IM logout follows both success and failure; a failure is only logged.
        if(!succ){
            Utils.myLog(errorCode + "quiteRoomCompleteqcloudquiteRoomComplete" + mErrorMap);
        }
        logout();
    }

    @Override
    public void initVoiceError(int result, String errordesc, String channels, String action) {
        if(result != 10010 && result != 10015 && result != 10021){
            Utils.myLog("initVoiceError isIniting " + mIVoiceController.isIniting());
            Utils.myLog(result + errordesc + channels + action + mErrorMap);
            if(mIVoiceController.isIniting()){
                mIVoiceController.voiceError(result,errordesc,channels,action);
            }
        }else{
            if(result != 10010 && result != 10015){
                EventBus.getDefault().post(new TencentVoiceEvent(4));
            }else{
                EventBus.getDefault().post(new TencentVoiceEvent(3));
            }
        }
    }
}
