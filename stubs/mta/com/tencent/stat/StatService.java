// Stand-in for Tencent MTA analytics (StatService): no analytics service here, so page reports are dropped.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    private StatService() {
    }

    /** Reports a page resume to the analytics service; nothing is sent here. */
    public static void onResume(Context context) {
    }
}
