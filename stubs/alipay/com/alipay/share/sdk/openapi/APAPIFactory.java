// Stand-in for the Alipay share SDK factory (APAPIFactory): hands out an IAPApi handle; no Alipay app is here.
package com.alipay.share.sdk.openapi;

import android.content.Context;

public final class APAPIFactory {
    private APAPIFactory() {
    }

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
        };
    }
}
