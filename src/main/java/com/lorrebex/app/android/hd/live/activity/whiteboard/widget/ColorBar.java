/*
 * Hosts a two-page color picker: the constructor inflates a tablet or phone layout into this
 * RelativeLayout, and setSupportManager then wires a ViewPager with ColorFragment pages 0 and 1 to
 * a dot-style ViewPagerIndicator. setSupportManager must come after construction, because it looks
 * its views up inside the inflated layout. It must also come before the pager is used, since the
 * adapter serves the fragment list that this call builds. Page scroll and selection events flow
 * from the pager into the indicator so the dots follow the user's swipes.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.fragment.ColorFragment;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;

import java.util.ArrayList;

public class ColorBar extends RelativeLayout {
    private Context mContext;
    private View mView;
    private ViewPagerIndicator mIndicator;
    private ViewPager mVp;
    /**
     * Stays null until setSupportManager fills it; the adapter reads this list for both the item
     * and the count.
     */
    private ArrayList<Fragment> mFragments;

    public ColorBar(Context context) {
        this(context, null);
    }

    public ColorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        boolean pad = Utils.isPad(context);
        if (pad) {
            // The parent is passed with attachToRoot false so the root's layout params are
            // resolved against this RelativeLayout, and addView below attaches the view.
            mView = LayoutInflater.from(context).inflate(R.layout.layout_color_bar_pad, this,
                    false);
        } else {
            mView = LayoutInflater.from(context).inflate(R.layout.layout_color_bar, this, false);
        }

        addView(mView);
    }

    public void setSupportManager(FragmentManager fm) {
        // These lookups happen only here, so mIndicator and mVp stay null until setSupportManager
        // runs.
        mIndicator = (ViewPagerIndicator) mView.findViewById(R.id.indicator_guide_activity);
        mVp = (ViewPager) mView.findViewById(R.id.vp_color);

        // The page count is fixed at 2 to match the two fragments added below; changing one side
        // means changing the other.
        mIndicator.setTotalPages(2);
        mIndicator.setSelectedColor(
                mContext.getResources().getColor(R.color.toolbar_indicator_color_selected));
        mIndicator.setUnselectedColor(
                mContext.getResources().getColor(R.color.toolbar_indicator_color_unselected));
        mIndicator.setRadius(4);
        mIndicator.setSpacing(25);

        mFragments = new ArrayList<Fragment>();
        ColorFragment colorFragment1 = ColorFragment.getInstance(0);
        ColorFragment colorFragment2 = ColorFragment.getInstance(1);
        mFragments.add(colorFragment1);
        mFragments.add(colorFragment2);

        mVp.setAdapter(new ColorViewpagerAdapter(fm));
        // Offsets and selections are forwarded so the indicator tracks swipes; scroll-state
        // changes are ignored.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the prebuilt fragments by index instead of creating new ones, so positions run from 0
     * to mFragments.size() - 1.
     */
    private class ColorViewpagerAdapter extends FragmentPagerAdapter {

        public ColorViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
