/*
 * Draws one unselected circle per page in a row centred in the view, then one selected circle on
 * top at the current page plus its scroll fraction, so the highlight glides from dot to dot.
 * Registered as a ViewPager page-change listener, onPageScrolled and onPageSelected update the
 * shared page and offset fields and request a redraw; nothing is drawn until setTotalPages gives a
 * positive count.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots centred in the view. The selected dot slides between neighbours as the
 * pager scrolls. Radius and spacing (centre to centre) are in pixels, 4dp and 20dp by default.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectedColor = Color.parseColor("#F26355");
    private int mUnselectedColor = Color.parseColor("#DDDDDD");
    private int mTotalPages;
    private int mCurrentPage;
    private float mCurrentPageOffset;
    private int mRadius;
    private int mSpacing;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are converted from dp and truncated: at density 1.5 the radius is 6px and the
        // spacing 30px.
        mRadius = (int) (4 * density);
        mSpacing = (int) (20 * density);
    }

    public void setTotalPages(int totalPages) {
        mTotalPages = totalPages;
        invalidate();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setSpacing(int spacing) {
        mSpacing = spacing;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        // On the last page the offset is forced to 0, so with 3 pages an offset of 0.3 cannot draw
        // the highlight at 2.3 spacings, past the final dot.
        mCurrentPageOffset = position == mTotalPages - 1 ? 0f : positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mCurrentPageOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTotalPages <= 0) {
            return;
        }
        float cy = getHeight() / 2f;
        // With 3 pages the dots sit at -1, 0 and 1 spacings from the centre.
        float firstX = getWidth() / 2f - mSpacing * (mTotalPages - 1) / 2f;
        mPaint.setColor(mUnselectedColor);
        for (int i = 0; i < mTotalPages; i++) {
            canvas.drawCircle(firstX + mSpacing * i, cy, mRadius, mPaint);
        }
        mPaint.setColor(mSelectedColor);
        // The highlight's x uses a fractional page index: page 0 with offset 0.5 at 20px spacing
        // puts it 10px right of the first dot.
        canvas.drawCircle(firstX + mSpacing * (mCurrentPage + mCurrentPageOffset), cy, mRadius, mPaint);
    }
}
