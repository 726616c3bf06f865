/*
 * Logs into the Tencent iLive IM service and back out, turning the SDK callbacks into EventBus
 * posts and error reports. imLogin does nothing when the SDK already reports a login, so no event
 * is posted in that case. A quit flag set through setQuit before the login callback arrives makes
 * a successful login log straight back out. Logging out, whether it succeeds or fails, posts the
 * same quit event and then drops the error sink, so later login errors go unreported.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.VoiceEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.TencentVoiceEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.voice.IVoiceError;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {
    private String identify;
    private String userSig;
    /**
     * Read only in the login success callback, so it must be set before that callback fires to
     * have any effect.
     */
    private boolean mIsQuit;
    private IVoiceError mVoiceError;

    public LoginHelper(IVoiceError voiceError) {
        this.mVoiceError = voiceError;
    }

    public void setQuit(boolean isQuit) {
        mIsQuit = isQuit;
    }


    /**
     * im登陆
     */

    public void imLogin(String identify, String userSig) {
        this.identify = identify;
        this.userSig = userSig;
        if (!ILiveLoginManager.getInstance().isLogin()) {
            ILiveLoginManager.getInstance().iLiveLogin(identify, userSig, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    Utils.myLog("login success begin to enter room");
                    // TencentVoiceEvent(2) is posted only when no quit was requested; otherwise
                    // the fresh login is undone at once.
                    if (!mIsQuit) {
                        // 登陆成功，进入房间

                        EventBus.getDefault().post(new TencentVoiceEvent(2));
                    } else {
                        //登陆成功，如果退出按钮已经按下，这里直接登出
                        Utils.myLog("login 收到回调，直接退出");
                        imLogout();

                    }

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.myLog("login onError");
                    if (mVoiceError != null) {
                        // Reported under "qcloud"/"log_in_error" with the SDK's own code and
                        // message; skipped once onDestroy has cleared the sink.
                        mVoiceError.initVoiceError(errCode, errMsg, "qcloud", "log_in_error");
                    }

                }
            });
        }
    }

    /**
     * im登出
     */
    public void imLogout() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Utils.myLog("imLogout suc");
                EventBus.getDefault().post(new VoiceEvent("qcloud", "VOICE_QUIT_SUC"));

                onDestroy();

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Utils.myLog("qcloud log_out_error errorCode：" + errCode + "  errorMsg: " + errMsg);
                // The error branch posts the same VOICE_QUIT_SUC event as onSuccess, so listeners
                // treat a failed logout as finished.
                EventBus.getDefault().post(new VoiceEvent("qcloud", "VOICE_QUIT_SUC"));

                onDestroy();

            }
        });
    }

    public void onDestroy() {
        mVoiceError = null;
    }
}
