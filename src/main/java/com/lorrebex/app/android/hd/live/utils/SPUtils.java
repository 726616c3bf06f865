/*
 * Static wrappers over one private SharedPreferences file, fetched through the application context
 * on every call.
 */
package com.lorrebex.app.android.hd.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;

/**
 * SharedPreferences 读写，所有键存于同一个文件
 */
public class SPUtils {

    private static final String SP_NAME = "lorrebex_sp";

    private SPUtils() {
    }

    private static SharedPreferences getSp() {
        // LorrebexHDApplication.getContext must already return a context before any of these
        // methods is used.
        return LorrebexHDApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously, so a
        // following get already sees the new value.
        getSp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * 与 setBoolean 相同
     */
    public static void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }
}
