/*
 * Runs on every connectivity broadcast after registration, using LibNetUtils for the current state
 * and HttpDownManager for the lesson tokens to notify and the downloads to pause; a connected WiFi
 * network triggers nothing.
 */
package com.lorrebex.app.android.hd.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrebex.app.android.hd.live.eventbus.UpdateDownloadProgressEvent;
import com.lorrebex.app.android.hd.live.utils.download.HttpDownManager;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程下载时监听网络变化：断网时通知每个课程（NO_NET）并暂停所有下载，切到非 WiFi 网络时发 NOT_WIFI
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册时收到的粘性广播只是当前状态，不是变化
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (!LibNetUtils.isNetworkConnected(context)) {
            // 先通知再暂停，订阅者据此判断是否因断网中断了正在进行的下载
            for (String lessonToken : HttpDownManager.getInstance().getLessonTokens()) {
                EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.NO_NET, lessonToken));
            }
            HttpDownManager.getInstance().pauseAll();
        } else if (!LibNetUtils.isWifiConnected(context)) {
            // Only an event is posted here; downloads keep running on the mobile network.
            EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.NOT_WIFI));
        }
    }
}
