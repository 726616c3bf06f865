/*
 * Gathers whiteboard helpers: logging under the whiteboard tag, optional file and error-service
 * logging, and text, bitmap and screen-height helpers. Toasts, JSON, colour and device checks pass
 * straight to the app-wide Utils of the same name.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SentryUtil;

/**
 * 课堂（白板）用的工具；与应用通用的部分交给 app 的 Utils
 */
public class Utils {

    private static final String TAG = "whiteboard";

    private Utils() {
    }

    public static void myLog(String msg) {
        Log.i(TAG, msg);
    }

    public static void myLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * @param toFile 为 true 时同时写入课堂日志文件
     */
    public static void myLog(String title, String content, boolean toFile) {
        // With toFile set, the same text also goes to LogToFileUtils, which writes to disk on the
        // calling thread.
        Log.i(TAG, title + " " + content);
        if (toFile) {
            LogToFileUtils.write(title + " " + content);
        }
    }

    /**
     * 白板调试模式（SP IS_DEBUG_WITH_USER）打开时，把调试信息发到错误日志服务
     */
    public static void sendDebusMsg(String msg) {
        // The flag defaults to false, so the message is dropped unless it has been stored as true.
        if (SPUtils.getBoolean(SpKeyConstants.getIsDebugInWb(), false)) {
            SentryUtil.captureMessage(msg);
        }
    }

    public static void showToast(String msg) {
        com.lorrebex.app.android.hd.live.utils.Utils.showToast(msg);
    }

    public static boolean isPad(Context context) {
        return com.lorrebex.app.android.hd.live.utils.Utils.isPad(context);
    }

    public static boolean isKeyShow(View view) {
        return com.lorrebex.app.android.hd.live.utils.Utils.isKeyShow(view);
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which never equals the main Looper,
        // so it counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return com.lorrebex.app.android.hd.live.utils.Utils.parseJSON(json, clazz);
    }

    public static String toJson(Object object) {
        return com.lorrebex.app.android.hd.live.utils.Utils.getGson().toJson(object);
    }

    public static int parseColor(String color) {
        return com.lorrebex.app.android.hd.live.utils.Utils.parseColor(color);
    }

    public static String showDecimalValue(double value) {
        return com.lorrebex.app.android.hd.live.utils.Utils.showDecimalValue(value);
    }

    public static void sqlLog(Class<?> table) {
        com.lorrebex.app.android.hd.live.utils.Utils.sqlLog(table);
    }

    /**
     * 文字换行统一为 "\r\n"（MyText 按 "\r\n" 分行），null 原样返回
     */
    public static String dealWithEnter(String text) {
        if (text == null) {
            return null;
        }
        // "\r\n" is folded to "\n" first so it is not doubled; then lone "\r" becomes "\n" and
        // every "\n" becomes "\r\n". For example "a\rb\r\nc\n" becomes "a\r\nb\r\nc\r\n".
        return text.replace("\r\n", "\n").replace("\r", "\n").replace("\n", "\r\n");
    }

    /**
     * Fresco 加载本地资源图片用的 Uri
     */
    public static Uri getUriForFresco(Context context, int resId) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resId);
    }

    /**
     * 资源图片缩放到指定宽高
     */
    public static Bitmap getBitmap(Context context, int width, int height, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The resource is decoded at its own size, then scaled with filtering to exactly width by
        // height, so its aspect ratio can change.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 屏幕实际高度（含虚拟按键）
     */
    public static int getHasVirtualKey(Window window) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, including areas taken by system decorations
        // such as on-screen keys, while getMetrics in getNoHasVirtualKey can report less.
        window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 屏幕可用高度（不含虚拟按键）
     */
    public static int getNoHasVirtualKey(Window window) {
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
