/*
 * Supplies key strings for SharedPreferences. Fixed keys are returned as they are, while
 * per-lesson, per-account and per-token keys are built by joining a prefix and the argument.
 * Because plain string concatenation is used, a null argument gives a key ending in the text
 * "null" instead of an error.
 */
package com.lorrebex.app.android.hd.live.utils;

/**
 * sharedPreferences 里面 key 的一些常量生成方法
 */
public class SpKeyConstant {
    /*
     * 加密 key
     */
    public static final String SECRET_KEY = "SECRET_KEY";

    /**
     * 课程播放进度的 Key 的前缀
     */
    private static final String PLAY_PROGRESS = "PLAY_PROGRESS_";
    /**
     * 课程播放 token
     */
    private static final String LESSON_TOKEN = "LESSON_TOKEN";
    /**
     *  个推的client id
     */
    private static final String GETUI_CLIENT_ID = "GETUI_CLIENT_ID";
    /**
     * MainActivity 弹窗显示的时间
     */
    private static final String MAIN_ACTIVITY_DIALOG_SHOW_TIME = "MAIN_ACTIVITY_DIALOG_SHOW_TIME";
    /**
     * 是否在白板测试配置环境
     */
    private static final String IS_DEBUG_WITH_USER = "IS_DEBUG_WITH_USER";

    /**
     * 白板 host
     */
    private static final String WB_HOST = "WB_HOST";

    /**
     * 课堂代理开关使用的 key 前缀
     */
    private static final String SWITCH_COURSE_PROXY = "SWITCH_COURSE_PROXY";

    private SpKeyConstant() {

    }

    /**
     * 生成课程播放进度的 Key
     */
    public static String getPlayProgressSpKey(String lessonId) {
        // Example: lesson 42 gives PLAY_PROGRESS_42; the underscore comes from the prefix itself.
        return PLAY_PROGRESS + lessonId;
    }

    /**
     * 获取课程播放 Token
     */
    public static String getLessonToken() {
        return LESSON_TOKEN;
    }

    /**
     * 获取个推的clientId
     */
    public static String getGetuiClientId() {
        return GETUI_CLIENT_ID;
    }

    /**
     * 生成按账号区分的弹窗显示时间 Key
     */
    public static String getDialogShowTime(String userAccount) {
        // No separator is added, so account abc gives MAIN_ACTIVITY_DIALOG_SHOW_TIMEabc.
        return MAIN_ACTIVITY_DIALOG_SHOW_TIME + userAccount;
    }

    public static String getIsDebugInWb() {
        return IS_DEBUG_WITH_USER;
    }

    /**
     * Returns the same value as the public SECRET_KEY field.
     */
    public static String getSecretSpKey() {
        return SECRET_KEY;
    }

    public static String getWebHost() {
        return WB_HOST;
    }

    public static String getCoursepProxyKey(String token) {
        // This method adds its own underscore, so token t1 gives SWITCH_COURSE_PROXY_t1.
        return SWITCH_COURSE_PROXY + "_" + token;
    }
}
