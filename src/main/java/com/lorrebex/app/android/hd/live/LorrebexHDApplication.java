/*
 * Sets up the process: onCreate stores the instance in a static field, then initializes the
 * database, image loading and the live SDK in that order.
 */
package com.lorrebex.app.android.hd.live;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.presenters.InitBusinessHelper;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 应用入口：初始化数据库、图片加载和直播 SDK，并向全局提供 Application 实例
 */
public class LorrebexHDApplication extends Application {

    private static LorrebexHDApplication sInstance;

    /**
     * Both getters return null until onCreate has run.
     */
    public static LorrebexHDApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library inits, so getInstance and getContext already work for
        // anything they call.
        sInstance = this;
        // 数据库
        FlowManager.init(this);
        // 图片加载
        Fresco.initialize(this);
        // 腾讯直播 SDK，进入课堂前必须初始化
        InitBusinessHelper.initApp(this);
    }
}
