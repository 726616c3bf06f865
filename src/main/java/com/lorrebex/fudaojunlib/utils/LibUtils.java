package com.lorrebex.fudaojunlib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Logging, string checks, keyboard and device helpers shared by the app.
 */
public class LibUtils {
    private static final String TAG = "fudaojun";

    public static void myLog(String msg) {
        Log.d(TAG, msg);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean notNullNorEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * Keeps letters and digits only, e.g. "ab_1 2!" becomes "ab12". Used on password input.
     */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9]", "");
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window's root view.
     */
    public static boolean isKeyBoardShowing(View view) {
        View rootView = view.getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        return height - visible.bottom > height / 4;
    }
}
