/*
 * Reports whether the device has a network connection by handing the check to LibNetUtils.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.utils;

import android.content.Context;

import com.lorrebex.fudaojunlib.utils.LibNetUtils;

/**
 * 网络状态
 */
public class NetUtils {

    private NetUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return LibNetUtils.isNetworkConnected(context);
    }
}
