/*
 * Holds a compile-time development flag that getDownloadType returns, here false.
 */
package com.lorrebex.app.android.hd.live.utils;

/**
 * 开发开关
 */
public class DevelopUtils {

    /**
     * 课程下载使用测试地址（任何课程都可下载，不解压）
     */
    private static final boolean DOWNLOAD_TEST = false;

    private DevelopUtils() {
    }

    public static boolean getDownloadType() {
        return DOWNLOAD_TEST;
    }
}
