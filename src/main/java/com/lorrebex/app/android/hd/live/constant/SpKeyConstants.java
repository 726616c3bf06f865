/*
 * Keys for the app's shared-preferences store. Most are fixed names, for the account, token,
 * screen size, debug mode, environment and room flags. The saved password and the
 * remember-password flag use keys built per account, so several accounts can each keep their own.
 */
package com.lorrebex.app.android.hd.live.constant;

public class SpKeyConstants {


    /** 登录的用户账号 */
    public static final String USER_ACCOUNT = "USER_ACCOUNT";
    /** 用户token信息 */
    public static final String USER_TOKEN   = "USER_TOKEN";
    /** 用户密码 */
    public static final String USER_PWD     = "USER_PWD";
    /** 用户是否记住密码 */
    public static final String USER_REM_PWD = "USER_REM_PWD";


    /**
     * Both getters return the same text as the public constants USER_TOKEN and USER_ACCOUNT, so
     * reading through either path reaches the same entry.
     */
    public static String getTokenSpKey() {
        return USER_TOKEN;
    }

    public static String getUserAccount() {
        return USER_ACCOUNT;
    }
    /**
     * Prefixes the account, so "abc" gives "abc_USER_PWD". A null account gives "null_USER_PWD"
     * through Java string concatenation.
     */
    public static String getUserPwd(String account) {
        return account + "_" + USER_PWD;
    }
    public static String getUserRemPwd(String account) {
        return account + "_" + USER_REM_PWD;
    }

    /**
     * Private, so callers reach this key only through getIsDebugInWb below.
     */
    private static final String IS_DEBUG_WITH_USER = "IS_DEBUG_WITH_USER";

    public static String getIsDebugInWb() {
        return IS_DEBUG_WITH_USER;
    }

    /** sp存有的字段 */
    /** 屏幕宽 */
    public static final String SCREEN_WIDTH           = "SCREEN_WIDTH";
    /** 屏幕高 */
    public static final String SCREEN_HEIGHT          = "SCREEN_HEIGHT";

    /** 等待Qclod返回结果 */
    public static final String QCLOD_WAITING_CALLBACK = "qclod_waiting_callback";

    /** 调试模式 */
    public static final String DEBUG_MODE             = "DEBUG_MODE";
    /** 当前环境是测试还是正式 */
    public static final String IS_TEST_URL            = "IS_TEST_URL";

    /** 声网 进入房间 中标记 */
    public static final String AV_IN_ROOM             = "AV_IN_ROOM";

    public static final String GUIDE_209             = "GUIDE_209";
}
