/*
 * Draws a centred row of page dots for a ViewPager: every page gets a dot in the unselected
 * colour, then one dot in the selected colour is drawn over the current page's spot. It works as
 * the pager's page-change listener. With animated false, as it starts, only onPageSelected moves
 * the selected dot, which jumps from page to page; the onPageScrolled branch would instead slide
 * it by the scroll offset. The page count comes from setTotalPages.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.utils.ViewUtils;

/**
 * ViewPager 指示器
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private Paint mPaint;
    private int mTotalPages = 0;
    private int mCurrentPage = 0;
    private float mCurrentPageOffset = 0f;
    /**
     * Gap between dot centres in pixels. init multiplies the 20 by screen density (40 px at
     * density 2), while setSpacing takes a raw pixel value.
     */
    private int mSpacing = 20;
    /**
     * Dot radius in pixels: 7 for the one-argument constructor, replaced by 4 dp when built from
     * XML attributes.
     */
    private int mRadius = 7;
    private int mColor;
    /**
     * Centre of the view, computed on the first draw and kept for all later draws.
     */
    private Point mCenter;
    private boolean animated = false;
    private int mUnselectedColor;

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        init(context);
        mRadius = ViewUtils.dip2px(context, 4);
    }

    /**
     * 设置选中颜色
     */
    public void setSelectedColor(int color) {
        mColor = color;
    }

    public void setUnselectedColor(int color) {

    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        final float density = context.getResources().getDisplayMetrics().density;
        mSpacing = (int) (mSpacing * density);
        mColor=getResources().getColor(R.color.mainRed);
        mUnselectedColor=getResources().getColor(R.color.disable_color);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (animated) {
            mCurrentPage = position;
            // On the last page the offset is forced to 0, so the selected dot never slides past
            // the last dot.
            mCurrentPageOffset =
                    mCurrentPage == mTotalPages - 1 ? 0f : positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (!animated) {
            mCurrentPage = position;
            mCurrentPageOffset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenter == null) {
            mCenter = getCenter();
        }
        float leftCenterPosition = getFirstDotPosition(mCenter.x);
        mPaint.setColor(mUnselectedColor);
        for (int i = 0; i < mTotalPages; i++) {
            canvas.drawCircle(leftCenterPosition + mSpacing * i, mCenter.y,
                    mRadius, mPaint);
        }
        mPaint.setColor(mColor);
        // Selected dot x is first dot + spacing × (page + offset): page 1 with offset 0.5 and
        // spacing 40 lands 60 px right of the first dot.
        canvas.drawCircle(leftCenterPosition + mSpacing
                * (mCurrentPage + mCurrentPageOffset), mCenter.y, mRadius, mPaint);

    }

    private float getFirstDotPosition(float centerPosition) {
        // Distance from the middle to the first dot, in spacings. With 4 pages, (4-1)/2 is 1 in
        // integer division, plus 0.5 gives 1.5, so dots sit at -1.5, -0.5, 0.5 and 1.5. With 5
        // pages, 5/2 is 2 and dots run from -2 to 2. With 0 pages the margin is 0.5, and the
        // selected dot is still drawn half a spacing left of centre.
        float margin =
                mTotalPages % 2 == 0 ? (float) ((mTotalPages - 1) / 2)
                        : mTotalPages / 2;
        margin = (float) Math.floor(margin);
        if (mTotalPages % 2 == 0) {
            margin += 0.5;
        }
        return centerPosition - (mSpacing * margin);
    }

    private Point getCenter() {
        return new Point((getRight() - getLeft()) / 2,
                (getBottom() - getTop()) / 2);
    }

    public void setTotalPages(int totalCount) {
        mTotalPages = totalCount;
        invalidate();
    }

    /**
     * The radius and spacing setters, like setSelectedColor, only store the value, which shows on
     * the next redraw.
     */
    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    public void setSpacing(int spacing) {
        this.mSpacing = spacing;
    }
}
