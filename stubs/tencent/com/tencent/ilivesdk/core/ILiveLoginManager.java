// Stand-in for the Tencent iLive SDK login: with no IM server here, any id and sig log in.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

/**
 * Results arrive on the main thread, as the SDK's do.
 */
public class ILiveLoginManager {
    private static final ILiveLoginManager sInstance = new ILiveLoginManager();
    private String mUserId;

    private ILiveLoginManager() {
    }

    public static ILiveLoginManager getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return mUserId != null;
    }

    public void iLiveLogin(final String id, String userSig, final ILiveCallBack callBack) {
        ILiveSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mUserId = id;
                callBack.onSuccess(null);
            }
        }, 0);
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        ILiveSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mUserId = null;
                callBack.onSuccess(null);
            }
        }, 0);
    }

    /** The logged-in id, or null. */
    String getMyUserId() {
        return mUserId;
    }
}
