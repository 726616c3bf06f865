// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): the app only creates the handle; no QQ app is here.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
