package com.lorrebex.fudaojunlib.utils;

import android.content.Context;
import android.util.TypedValue;

public class LibCalcUtil {

    /**
     * dp to pixels, unrounded; callers cast to int.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
