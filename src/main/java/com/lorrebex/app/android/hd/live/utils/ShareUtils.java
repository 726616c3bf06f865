/*
 * Creates the WeChat, Alipay and QQ share SDK clients lazily and caches each one in a public
 * static field, so the whole app shares one instance of each. The Context given on the first call
 * to each getter is the one the client is built with. Later calls return the cached client and
 * ignore their Context.
 */
package com.lorrebex.app.android.hd.live.utils;

import android.content.Context;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareUtils {
    public static Tencent mTencent;
    public static IWXAPI mWxapi;
    public static IAPApi mAPApi;

    public static IWXAPI getWXApi(Context context) {
        if (mWxapi == null) {
            mWxapi = WXAPIFactory.createWXAPI(context, null);
            // Registration with the app id happens only once, when the client is first created.
            mWxapi.registerApp("WECHAT_APP_ID"); // 将该app注册到微信
        }

        return mWxapi;
    }

    public static IAPApi getAPApi(Context context) {
        if (mAPApi == null) {
            mAPApi = APAPIFactory.createZFBApi(context, "ALIPAY_APP_ID", false);
        }

        return mAPApi;
    }

    public static Tencent getTencent(Context context) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("QQ_APP_ID", context);
        }

        return mTencent;
    }
}
