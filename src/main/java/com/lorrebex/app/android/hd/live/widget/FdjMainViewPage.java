package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's pager. Pages change only through the bottom tab (MainActivity.selectorTab),
 * so swiping is off and a tab switch jumps straight to its page.
 */
public class FdjMainViewPage extends ViewPager {

    public FdjMainViewPage(Context context) {
        super(context);
    }

    public FdjMainViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches go to the page's own views; a swipe would leave the bottom tab out of step.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
