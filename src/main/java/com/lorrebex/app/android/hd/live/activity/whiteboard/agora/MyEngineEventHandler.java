/*
 * Receives RTC engine callbacks and turns them into EventBus posts, reports to an optional
 * IVoiceError, and calls to AGEventHandler objects registered through addEventHandler. A
 * successful join writes the uid into the shared EngineConfig and clears the bad-network flag.
 * Network-quality reports for uid 0 post a shared VoiceEvent only when that flag flips. Each
 * audio-quality report stores its latest values and, if no task exists, starts a Timer that pings
 * the web host every minute and posts both readings. Leaving the channel cancels that timer, so
 * the next audio report starts a new one.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.agora;

import android.content.Context;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.NetworkInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.VoiceEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.NetworkStateEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.UserIsJoin;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.voice.IVoiceError;
import com.lorrebex.app.android.hd.live.eventbus.LiveUserManager;
import com.lorrebex.app.android.hd.live.eventbus.RtcStatsEvent;
import com.lorrebex.app.android.hd.live.utils.PintUtils;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class MyEngineEventHandler {
  /**
   * Created by reportAgoraNetwork when null and cleared by onLeaveChannel; while non-null it is
   * the task already scheduled on mTimer.
   */
  private TimerTask mTimerTask;
  private Timer mTimer;
  /**
   * Written by reportAgoraNetwork and read from the Timer's own thread, hence volatile so the task
   * sees the latest values.
   */
  private volatile int mLastTxQuality;
  private volatile int mLastRxQuality;
  private volatile int mLastDelay;

  /**
   * voiceError may be null, and each use below checks it first; config is the object whose mUid
   * onJoinChannelSuccess overwrites.
   */
  public MyEngineEventHandler(Context ctx, IVoiceError voiceError, EngineConfig config) {
    this.mContext = ctx;
    mVoiceError = voiceError;
    this.mConfig = config;
  }

  private final EngineConfig mConfig;

  /**
   * Used as a concurrent set: the Integer value is always 0 and never read. Adding a handler twice
   * keeps one entry, and adding or removing during dispatch does not throw, but call order is
   * unspecified.
   */
  private final ConcurrentHashMap<AGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<AGEventHandler, Integer>();
  private final Context mContext;

  public void addEventHandler(AGEventHandler handler) {
    this.mEventHandlerList.put(handler, 0);
  }

  public void removeEventHandler(AGEventHandler handler) {
    this.mEventHandlerList.remove(handler);
  }
  private IVoiceError mVoiceError;
  /**
   * Created on first need by onNetworkQuality and then reused, so every post sends the same object
   * with only its tip flag changed.
   */
  public VoiceEvent mVoiceEvent ;
  /**
   * 当前monitor状态
   */
  public boolean mShowInternetBad;

  /**
   * Each engine callback logs, posts EventBus events, reports to mVoiceError or fans out to
   * registered handlers, in the combinations below.
   */
  final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

    @Override
    public void onUserJoined(int uid, int elapsed) {
      // Remote joins go only to EventBus; registered handlers are not called here, unlike for
      // onUserOffline.
      EventBus.getDefault().post(new UserIsJoin(true, uid));
      Utils.myLog("onUserJoined");
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
      EventBus.getDefault().post(new UserIsJoin(false, uid));
      // Masking with 0xffffffffL logs the uid as unsigned 32-bit, so a uid of -1 prints as
      // 4294967295.
      Utils.myLog("onUserOffline " + ((long) uid & 0xffffffffL) + " " + reason);

      Iterator<AGEventHandler> iterator = MyEngineEventHandler.this.mEventHandlerList.keySet().iterator();
      while (iterator.hasNext()) {
        AGEventHandler handler = iterator.next();
        handler.onUserOffline(uid, reason);
      }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
      super.onUserMuteVideo(uid, muted);
      Utils.myLog("onUserMuteVideo？"+muted+uid);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state) {
      super.onRemoteVideoStateChanged(uid, state);
      EventBus.getDefault().post(new LiveUserManager(uid,state));
      Utils.myLog("远端视频卡住了吗？"+state+uid);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
      // Only the received video bitrate is forwarded; the full stats object is turned into JSON
      // just for the log.
      int rxVideoKBitRate = stats.rxVideoKBitRate;
      EventBus.getDefault().post(new RtcStatsEvent(rxVideoKBitRate));
      Utils.myLog("onRtcStats？" + Utils.toJson(stats));
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
      super.onUserEnableVideo(uid, enabled);
      Utils.myLog("onUserEnableVideo" + enabled);
    }

    /**
     * 当前正在说话用户的音量
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers,
                                        int totalVolume) {
      // A null speakers array is ignored entirely; otherwise totalVolume goes to mVoiceError and
      // each handler gets code 8 with the array wrapped as its one extra argument.
      if (speakers != null) {
        if (mVoiceError != null) {
          MyEngineEventHandler.this.mVoiceError.initVoiceError(totalVolume, "volume", "agora", "agoar_volume");
        }
        Iterator<AGEventHandler> iterator = mEventHandlerList.keySet().iterator();
        while (iterator.hasNext()) {
          AGEventHandler handler = iterator.next();
          handler.onExtraCallback(8,
              new Object[]{speakers});
        }
      }
    }

    /**
     * 离开视频房间
     *
     * @param stats
     *            房间统计
     */
    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
      Utils.myLog("onLeaveChannel real leave channel");

      // Both are cleared because a cancelled Timer or TimerTask cannot be scheduled again;
      // reportAgoraNetwork builds a fresh pair on the next audio report.
      if (mTimer != null) {
        mTimer.cancel();
        mTimer = null;
      }
      if (mTimerTask != null) {
        mTimerTask.cancel();
        mTimerTask = null;
      }
    }

    @Override
    public void onLastmileQuality(int quality) {
      super.onLastmileQuality(quality);
      Utils.myLog("onLastmileQuality " + quality);

      // The probe quality goes only to mVoiceError, not to handlers.
      if (mVoiceError != null) {
        MyEngineEventHandler.this.mVoiceError.initVoiceError(quality, "net_test",
                "agora", "net_test");
      }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
      super.onNetworkQuality(uid, txQuality, rxQuality);
      // Reports for any uid other than 0 are ignored.
      if (uid == 0) {
        // Good means tx and rx are both at most 2: tx 1 with rx 2 is good, tx 3 with rx 1 is bad.
        if (txQuality <= 2 && rxQuality <= 2) {// 相对较好
          // Posts only on a change from bad to good, so a run of good reports sends nothing.
          if (mShowInternetBad) {
            if (null == mVoiceEvent) {
              mVoiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.INTERNET_STATE");
            }
            mShowInternetBad = false;
            mVoiceEvent.setVoiceTip(false);
            EventBus.getDefault().post(mVoiceEvent);
          }
        } else {// 相对较差
          // Likewise posts only on a change from good to bad; a run of bad reports yields one tip.
          if (!mShowInternetBad) {
            if (null == mVoiceEvent) {
              mVoiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.INTERNET_STATE");
            }
            mShowInternetBad = true;
            mVoiceEvent.setVoiceTip(true);
            EventBus.getDefault().post(mVoiceEvent);
          }
        }
      }
    }

    @Override
    public void onError(final int error) {
      if (mVoiceError != null) {
        MyEngineEventHandler.this.mVoiceError.initVoiceError(error,
            "onError", "agora", "on_error");
      }
      Iterator<AGEventHandler> iterator = MyEngineEventHandler.this.mEventHandlerList.keySet().iterator();
      while (iterator.hasNext()) {
        AGEventHandler handler = iterator.next();
        // Handlers receive code 9 with the raw error and the engine's text description of it.
        handler.onExtraCallback(9, error, RtcEngine.getErrorDescription(error));
      }
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
      Utils.myLog("onAudioQuality uid" + uid + " quality " + quality + " delay " + delay + " lost " + lost);
      // Arguments go in as quality, lost, delay, so mLastTxQuality ends up holding quality and
      // mLastRxQuality holds lost.
      reportAgoraNetwork(quality, lost, delay);
      Iterator<AGEventHandler> iterator = mEventHandlerList.keySet().iterator();
      while (iterator.hasNext()) {
        AGEventHandler handler = iterator.next();
        // Handlers get code 10 followed by uid, quality, delay and lost in that order.
        handler.onExtraCallback(10,
                uid, quality, delay, lost);
      }
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
      Utils.myLog("onStreamMessage uid" + uid + " streamId " + streamId + " data length " + data.length);
      super.onStreamMessage(uid, streamId, data);
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
      Utils.myLog("onStreamMessage uid" + uid + " streamId " + streamId + " error " + error);
      super.onStreamMessageError(uid, streamId, error, missed, cached);
    }

    @Override
    public void onConnectionLost() {
      Utils.myLog("onConnectionLost");
      if (mVoiceError != null) {
        MyEngineEventHandler.this.mVoiceError.initVoiceError(-1, "onConnectionLost",
            "agora", "connection_lost");
      }
      // Lost and interrupted connections send handlers the same code 13 with value 3, so handlers
      // cannot tell them apart; only the mVoiceError tags differ.
      Iterator<AGEventHandler> iterator = mEventHandlerList.keySet().iterator();
      while (iterator.hasNext()) {
        AGEventHandler handler = iterator.next();
        handler.onExtraCallback(
            13,
            3);
      }
    }

    @Override
    public void onConnectionInterrupted() {
      Utils.myLog("onConnectionInterrupted");
      if (mVoiceError != null) {
        MyEngineEventHandler.this.mVoiceError.initVoiceError(-1, "onConnectionInterrupted",
            "agora", "connection_interrupted");
      }
      Iterator<AGEventHandler> iterator = mEventHandlerList.keySet().iterator();
      while (iterator.hasNext()) {
        AGEventHandler handler = iterator.next();
        handler.onExtraCallback(
            13,
            3);
      }

    }

    @Override
    public void onJoinChannelSuccess(String channel, final int uid, final int elapsed) {
      Utils.myLog("onJoinChannelSuccess " + channel + " " + ((long) uid & 0xffffffffL) + " " + elapsed);
      EventBus.getDefault().post(new VoiceEvent("agora", "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC"));

      // mShowInternetBad is cleared without posting, so the next post from onNetworkQuality can
      // only be a bad-network one.
      MyEngineEventHandler.this.mConfig.mUid = uid;
      mShowInternetBad = false;

      Iterator<AGEventHandler> iterator = mEventHandlerList.keySet().iterator();
      while (iterator.hasNext()) {
        AGEventHandler handler = iterator.next();
        handler.onJoinChannelSuccess(channel, uid, elapsed);
      }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
      Utils.myLog("onRejoinChannelSuccess " + channel + " " + ((long) uid & 0xffffffffL) + " " + elapsed);
    }

    @Override
    public void onWarning(int warn) {
      // Warning 1019 is dropped; every other warning is only logged.
      if (warn != 1019 )
       Utils.myLog("onWarning " + warn);
    }

  };

  /**
   * 上报声网网络ping值
   */
  private void reportAgoraNetwork(int txQuality, int rxQuality, int delay) {
    // a TimerTask may only be scheduled once
    mLastTxQuality = txQuality;
    mLastRxQuality = rxQuality;
    mLastDelay = delay;
    // Only a task built in this call is scheduled; later calls just refresh the three stored
    // values.
    boolean newTask = false;
    if (mTimerTask == null) {
      newTask = true;
      // The task reads the values stored by the latest call each time it runs.
      mTimerTask = new TimerTask() {
        @Override
        public void run() {
          // Runs on the Timer's own thread, first at once and then every 60000 ms.
          List<NetworkInfo> networkInfos = new ArrayList<>();

          // Falls back to the fixed host when nothing is stored under the web host key.
          String webHost = SPUtils.getString(SpKeyConstant.getWebHost(), "api.tutor-service.example");
          LibUtils.myLog("web host: " + webHost);
          int netDelayMills = PintUtils.netPing(webHost);

          NetworkInfo temp = new NetworkInfo();
          temp.setChannel("lorrebex");
          temp.setDelay(netDelayMills);
          networkInfos.add(temp);

          // The list always holds two entries: the app host ping first, then the engine's last
          // audio values.
          NetworkInfo networkInfo = new NetworkInfo();
          networkInfo.setChannel("agora");
          networkInfo.setUp(mLastRxQuality);
          networkInfo.setDelay(mLastDelay);
          networkInfo.setDown(mLastTxQuality);
          networkInfos.add(networkInfo);
          EventBus.getDefault().post(new NetworkStateEvent(1, networkInfos));
        }
      };
    }

    // One Timer is reused until onLeaveChannel cancels it.
    if (mTimer == null) {
      mTimer = new Timer();
    }
    if (newTask && mTimer != null && mTimerTask != null) {
      mTimer.schedule(mTimerTask, 0L, 60000L);
    }
  }

}
