// Stand-in for FlycoTabLayout SlidingTabLayout: a scrolling strip of title tabs over a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Titles come from the pager adapter's getPageTitle; a tap selects the page, and page changes move the underline
 * indicator and the selected colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int UNSELECTED_COLOR = 0xFF999999;

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectedColor;
    private final float mIndicatorHeight;
    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mOffset;
    private boolean mIndicatorWidthEqualTitle;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentTab = position;
            mOffset = positionOffset;
            scrollToTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Unlike FlycoTabLayout, which reads its tl_ layout attributes for colours, indicator and
     * text, this stub passes attrs only to HorizontalScrollView and uses fixed sizes and the
     * theme's primary colour.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Selected title and indicator take the theme's primary colour.
        TypedValue value = new TypedValue();
        mSelectedColor = context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)
                ? value.data : 0xFF333333;
        mIndicatorPaint.setColor(mSelectedColor);
        mIndicatorHeight = dp(2);
    }

    public void setViewPager(ViewPager vp) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(mPageListener);
        mCurrentTab = vp.getCurrentItem();
        mOffset = 0;
        mTabs.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        // FlycoTabLayout throws IllegalStateException when the pager or its adapter is null; here
        // a null adapter just gives no tabs, and a null pager fails at addOnPageChangeListener.
        int count = adapter == null ? 0 : adapter.getCount();
        int padH = (int) dp(20);
        int padV = (int) dp(10);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padH, padV, padH, padV);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabColors();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mViewPager.setCurrentItem(currentTab);
    }

    /** true: the indicator is as wide as the title text; false: as wide as the whole tab. */
    public void setIndicatorWidthEqualTitle(boolean equal) {
        mIndicatorWidthEqualTitle = equal;
        invalidate();
    }

    private void updateTabColors() {
        int selected = mViewPager == null ? mCurrentTab : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == selected ? mSelectedColor : UNSELECTED_COLOR);
        }
        invalidate();
    }

    /** Keeps the current tab in view while the pager moves. */
    private void scrollToTab() {
        View tab = mTabs.getChildAt(mCurrentTab);
        if (tab != null) {
            int target = tab.getLeft() + (int) (mOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, target), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = indicatorLeft(tab);
        float right = indicatorRight(tab);
        View next = mTabs.getChildAt(mCurrentTab + 1);
        if (next != null && mOffset > 0) {
            left += mOffset * (indicatorLeft(next) - left);
            right += mOffset * (indicatorRight(next) - right);
        }
        float bottom = mTabs.getTop() + tab.getBottom();
        canvas.drawRect(mTabs.getLeft() + left, bottom - mIndicatorHeight, mTabs.getLeft() + right, bottom,
                mIndicatorPaint);
    }

    private float indicatorLeft(View tab) {
        return mIndicatorWidthEqualTitle ? tab.getLeft() + tab.getPaddingLeft() : tab.getLeft();
    }

    private float indicatorRight(View tab) {
        return mIndicatorWidthEqualTitle ? tab.getRight() - tab.getPaddingRight() : tab.getRight();
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
