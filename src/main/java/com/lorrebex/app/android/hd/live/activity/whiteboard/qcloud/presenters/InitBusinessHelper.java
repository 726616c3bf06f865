/*
 * Configures the Tencent SDKs in one static call: the IM manager gets beacon, automatic and crash
 * reporting disabled and its log level set to OFF, then the iLive SDK is initialised with the app
 * id and account type, and the live manager is set up with a default ILVLiveConfig.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.presenters;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

public class InitBusinessHelper {

    // 腾讯云应用的 SDKAppID 与 accountType，需替换为自己的值
    private static final int SDK_APP_ID = 0;
    private static final int ACCOUNT_TYPE = 0;


    /**
     * Static-only helper; it is never instantiated.
     */
    private InitBusinessHelper() {
    }


    public static void initApp(Context context) {
        // 配置 IM SDK：关闭日志及各类上报

        TIMManager.getInstance().disableBeaconReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        TIMManager.getInstance().disableAutoReport();
        TIMManager.getInstance().disableCrashReport();
        // 初始化 AVSDK 基本配置
        ILiveSDK.getInstance().initSdk(context, SDK_APP_ID, ACCOUNT_TYPE);

        ILVLiveConfig liveSdkConfig = new ILVLiveConfig();
        ILVLiveManager.getInstance().init(liveSdkConfig);
    }

}
