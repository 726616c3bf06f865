/*
 * Implements a ViewPager page transformer that scales pages down as they move away from the
 * centre, from full size at position 0 to mMinScale at ±1. The X pivot moves so each page shrinks
 * toward the edge facing the centred page.
 */
package com.lorrebex.fudaojunlib.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {
    public static final float DEFAULT_CENTER = 0.5f;
    private float mMinScale = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        float scaleFactor;

        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        // Pivot Y is the vertical middle, using integer division.
        page.setPivotY(pageHeight/2);// 表示Y轴的轴心
        if (position < -1) {
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(pageWidth);// 表示X轴的轴心
        } else if (position <= 1) {
            if (position < 0) {
                // Linear interpolation: position -0.5 gives 0.5 × 0.2 + 0.8 = 0.9, and position -1
                // gives 0.8.
                scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
            } else {
                scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Position -1 puts the pivot at the right edge, 0 at the centre and 1 at the left
            // edge.
            page.setPivotX(pageWidth * ((1 - position) * DEFAULT_CENTER) );
        } else {
            page.setPivotX(0);// 表示X轴的轴心
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }
    }
}
