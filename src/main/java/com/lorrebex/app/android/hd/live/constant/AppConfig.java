/*
 * Fixed app settings: statistics and crash-report IDs, the file-provider authority, package
 * identifiers, web page addresses, error-reporting DSNs, sharing app IDs, the first page number
 * for paged lists, and the down, move and up drawing command codes 1, 2 and 3.
 */
package com.lorrebex.app.android.hd.live.constant;

/**
 * Each field is a static final constant of String or int type, so Java copies the value into the
 * classes that use it at compile time. Changing one means rebuilding every class that reads it.
 */
public class AppConfig {

    /** 腾讯bugly统计id */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    /** 腾讯MTA统计id */
    public static final String MTA_APP_ID  = "YOUR_MTA_APP_ID";
    /**
     * Pairs with MTA_APP_ID above; the statistics setup needs both the ID and this key.
     */
    public static final String MTA_APP_KEY = "YOUR_MTA_APP_KEY";

    /**
     * Authority string for a FileProvider. Android requires it to equal the authority declared for
     * the provider in the manifest.
     */
    public static final String FILE_PROVIDER = "com.lorrebex.app.android.hd.fileprovider";
    /** 版本类型 */
    public static final String APP_PLATFORM = "com.lorrebex.app.android.hd";
    /** 更新的APP 的ID */
    public static final String UPDATE_APP_ID = "com.lorrebex.app.android.hd.live";

    /** 服务器协议 */
    public static final String URL_SERVER_PROTOCOL = "https://static.tutorapp.example/static/tutor/rule.html?version=20160603182000";

    /** 优惠券说明 */
    public static final String COUPON_URL = "https://m.tutorapp.example/app/coupon.html";

    /** 隐私协议 */
    public static final String AGREEMENT_URL = "https://m.tutorapp.example/app/agreement.html";

    /** sentry 错误接口 正式环境 */
    public static final String SENTRY_DSN = "http://<public_key>:<secret_key>@sentry.tutorapp.example/11";
    /** sentry 调试环境 */
    public static final String SENTRY_DSN_DEBUG = "http://<public_key>:<secret_key>@sentry.tutorapp.example/10";

    /** QQ appID */
    public static final String QQ_SHARE_APP_ID     = "YOUR_QQ_APP_ID";
    public static final String WEIXIN_APP_ID         = "YOUR_WEIXIN_APP_ID";

    /** distab分页默认从1开始 */
    public static final int PAGE_START = 1;

    /** 绘制指令：按下 */
    public static final int COMMAND_DRAW_DOWN = 1;
    /** 绘制指令：移动 */
    public static final int COMMAND_DRAW_MOVE = 2;
    /** 绘制指令：抬起 */
    public static final int COMMAND_DRAW_UP   = 3;

}
