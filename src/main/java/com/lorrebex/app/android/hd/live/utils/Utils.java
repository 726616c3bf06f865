/*
 * Static helpers shared across screens: a reused Toast, navigation and dial intents, screen and
 * keyboard checks, a click debounce, a shared Gson for parsing and JSON request bodies, pen color
 * parsing, subject icons, and day-relative date labels built from parseDay and getDayGap. The
 * cached Toast and the last click time are the only mutable static state, and every caller shares
 * them.
 */
package com.lorrebex.app.android.hd.live.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.fudaojunlib.imagePicker.ImagePicker;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 通用工具：提示、跳转、日期文字、金额格式、JSON 等
 */
public class Utils {

    /**
     * One shared instance serves parseJSON, getRequestBogy and getGson.
     */
    private static final Gson GSON = new Gson();
    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar.SUNDAY is 1.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Reusing one Toast makes a new message replace the one on screen instead of queuing behind
     * it.
     */
    private static Toast sToast;
    /**
     * Epoch milliseconds of the previous isDoubleClick call, shared by every caller.
     */
    private static long sLastClickTime;

    private Utils() {
    }

    /**
     * 显示 Toast（应用级 Context，复用同一个 Toast），空文字不显示
     */
    public static void showToast(String msg) {
        if (LibUtils.isNullOrEmpty(msg)) {
            return;
        }
        if (sToast == null) {
            // Created with the application context so it does not keep an activity alive.
            sToast = Toast.makeText(LorrebexHDApplication.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }

    /**
     * 打开登录页（清除其上的页面）
     */
    public static void goToLogin() {
        Context context = LorrebexHDApplication.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP finishes the activities above an existing login page; NEW_TASK is needed
        // because the application context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    public static void callNumber(Context context, String number) {
        // ACTION_DIAL only fills in the dialer and needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 大屏（large 及以上）视为平板
     */
    public static boolean isPad(Context context) {
        // The masked size values are ordered, so LARGE and XLARGE both count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 软键盘是否弹出：窗口可见区域比根布局矮四分之一以上
     */
    public static boolean isKeyShow(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int height = view.getRootView().getHeight();
        // Example: root height 1200 and visible bottom 700 give 500 > 300, so the keyboard counts
        // as shown.
        return height - rect.bottom > height / 4;
    }

    public static void hideKeyInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 1 秒内的第二次点击视为重复点击
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // Every call resets the time, including calls judged to be doubles, so taps every 500 ms
        // keep counting as doubles.
        boolean isDouble = now - sLastClickTime < 1000;
        sLastClickTime = now;
        return isDouble;
    }

    /**
     * 渠道号（walle）
     */
    public static String getAppSource(Context context) {
        // The second argument is the value returned when the APK carries no channel.
        return WalleChannelReader.getChannel(context, "lorrebex");
    }

    public static ImagePicker getImagePicker() {
        return ImagePicker.getInstance();
    }

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * 对象转为 JSON 请求体
     */
    public static RequestBody getRequestBogy(Object bean) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GSON.toJson(bean));
    }

    /**
     * 画笔颜色：支持 rgb(r,g,b)、rgba(r,g,b,a) 和 #RRGGBB，其余（如空串）为黑色
     */
    public static int parseColor(String color) {
        if (color == null) {
            return Color.BLACK;
        }
        String c = color.trim();
        if (c.startsWith("rgb")) {
            // Takes the text between the parentheses. Example: "rgba(255, 0, 0, 0.5)" splits into
            // four parts; alpha is round(0.5 × 255) = 128, giving argb(128, 255, 0, 0).
            String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
            int r = Integer.parseInt(parts[0].trim());
            int g = Integer.parseInt(parts[1].trim());
            int b = Integer.parseInt(parts[2].trim());
            // The fourth part is a 0–1 fraction scaled to 0–255; without it the color is opaque.
            int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(a, r, g, b);
        }
        if (c.startsWith("#")) {
            // Color.parseColor also accepts #AARRGGBB and throws IllegalArgumentException on
            // malformed text.
            return Color.parseColor(c);
        }
        return Color.BLACK;
    }

    /**
     * 去掉无意义的小数位，最多两位：12.0 → "12"，12.5 → "12.5"，0.125 → "0.12"
     */
    public static String showDecimalValue(double value) {
        // DecimalFormat rounds with HALF_EVEN by default.
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * 科目图标：CourseUtils 的每个科目各有一个，其他科目用默认课程图标
     */
    public static int getSubjectIcon(String subject) {
        // The order has to match CourseUtils.SUBJECTS, because icons[i] is matched to subject
        // number i + 1.
        int[] icons = {R.mipmap.icon_subject_yuwen, R.mipmap.icon_subject_shuxue, R.mipmap.icon_subject_yingyu,
                R.mipmap.icon_subject_wuli, R.mipmap.icon_subject_huaxue, R.mipmap.icon_subject_shengwu,
                R.mipmap.icon_subject_zhengzhi, R.mipmap.icon_subject_lishi, R.mipmap.icon_subject_dili,
                R.mipmap.icon_subject_kexue, R.mipmap.icon_subject_tese};
        for (int i = 0; i < icons.length; i++) {
            // Matching is by name; a null or unknown subject falls through to the default icon.
            if (CourseUtils.getSubjectName(i + 1).equals(subject)) {
                return icons[i];
            }
        }
        return R.mipmap.default_icon_lesson;
    }

    /**
     * "yyyy-MM-dd..." 与今天相差的天数，今天为 0，明天为 1
     */
    public static int getDayGap(String time) {
        Calendar today = Calendar.getInstance();
        // Today is cut to midnight so only the calendar date counts.
        clearTime(today);
        Calendar day = Calendar.getInstance();
        day.setTime(parseDay(time));
        // parseDay also yields midnight, and dividing by a day in milliseconds then rounding lets
        // a 23- or 25-hour day across a daylight-saving change still count as 1.
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    /**
     * "yyyy-MM-dd" 是星期几，如 "周一"
     */
    public static String getDayInWeek(String time) {
        Calendar day = Calendar.getInstance();
        day.setTime(parseDay(time));
        // Uses the default time zone, the same one parseDay's formatter uses.
        return WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天/明天/昨天，其余为 yyyy-MM-dd
     */
    public static String getTimeDayGap(String time) {
        String near = nearDay(time);
        // nearDay handles yesterday, today and tomorrow; any other gap falls back to the full
        // date.
        return near != null ? near : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(parseDay(time));
    }

    /**
     * 今天/明天/昨天，其余为 MM-dd
     */
    public static String getM_dTimeDayGap(String time) {
        String near = nearDay(time);
        return near != null ? near : new SimpleDateFormat("MM-dd", Locale.CHINA).format(parseDay(time));
    }

    /**
     * 毫秒时间戳转为 yyyy.MM.dd
     */
    public static String getymd(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
    }

    private static String nearDay(String time) {
        // Only gaps of -1, 0 and 1 have labels; null tells the callers to format the date instead.
        switch (getDayGap(time)) {
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            default:
                return null;
        }
    }

    private static Date parseDay(String time) {
        try {
            // Only the first 10 characters are parsed, so "yyyy-MM-dd HH:mm:ss" works; a shorter
            // string throws StringIndexOutOfBoundsException. Parsing is lenient, so month 13 rolls
            // into January of the next year.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time.substring(0, 10));
        } catch (ParseException e) {
            // Rethrown unchecked so the date helpers need no throws clause.
            throw new IllegalArgumentException("not a date: " + time, e);
        }
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 相册返回的 Uri 转为文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file URI already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档 id 形如 "image:123"
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            // split(":")[1] requires a colon in the document id; the part after it is matched
            // against _ID.
            selectionArgs = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
        }
        // Other content URIs are queried directly for their DATA column.
        try (Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // Returned when the cursor is null or has no rows.
        return null;
    }

    public static void printToken() {
        LibUtils.myLog("TOKEN " + Api.getToken());
    }

    /**
     * 打印表中所有记录
     */
    public static void sqlLog(Class<?> table) {
        // queryList loads every row of the table into memory for the log line.
        LibUtils.myLog("sql " + table.getSimpleName() + " " + new Select().from(table).queryList());
    }
}
