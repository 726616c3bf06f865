/*
 * Holds one lazily created instance with a stack of live activities: callers push an activity when
 * it is created and remove it when it is destroyed, and this class never finishes one.
 */
package com.lorrebex.app.android.hd.live;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理：BaseActivty 创建时入栈，销毁时出栈
 */
public class AppManager {

    private static AppManager sInstance;
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    /**
     * 添加 Activity 到栈
     */
    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * 从栈中移除 Activity（在其 onDestroy 中调用，不再另行 finish）
     */
    public void finish(Activity activity) {
        mActivityStack.remove(activity);
    }
}
