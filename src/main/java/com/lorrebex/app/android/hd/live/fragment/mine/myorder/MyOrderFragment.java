/*
 * Hosts four order lists in a ViewPager under a sliding tab strip, one list per status filter: ""
 * for all, then "new", "success" and "cancel". When the user selects a page, it posts a
 * MyOrderEvent carrying that page's status, so only the list created with the same status reloads.
 * One static instance is reused through getInstance and is dropped in onDestroy. The title, status
 * and fragment arrays are index-aligned, so their order must be kept in step.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.myorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.base.BaseFrgment;
import com.lorrebex.app.android.hd.live.eventbus.MyOrderEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyOrderFragment extends BaseFrgment {

    public static String mFragmentName = MyOrderFragment.class.getSimpleName();

    @BindView(R.id.fragment_back_top_bar)
    RelativeLayout mFragmentBackTopBar;
    protected SlidingTabLayout mStl;
    protected ViewPager mVp;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles;
    /**
     * Must match the order of mFragments and mTitles; position 2 maps to "success", the status of
     * the third list.
     */
    private String[] mCategory = new String[]{"", "new", "success","cancel"};


    /**
     * Shared by getInstance and cleared in onDestroy.
     */
    private static MyOrderFragment fragment;

    /**
     * Reuses one static instance until it is destroyed and only replaces its arguments on each
     * call. The value stored under "TRANSMIT" is never read in this class.
     */
    public static MyOrderFragment getInstance(String title) {
        if (fragment == null) {
            fragment = new MyOrderFragment();
        }
        Bundle bundle = new Bundle();//创建Bundle对象
        bundle.putString("TRANSMIT", title);//放入数据
        fragment.setArguments(bundle);//设置要传递的参数
        return fragment;
    }

    @Override
    public void initView() {
        // The back bar is hidden in landscape and shown otherwise.
        if (isOrientationLandScape()) {
            mFragmentBackTopBar.setVisibility(View.GONE);
        } else {
            mFragmentBackTopBar.setVisibility(View.VISIBLE);
        }

        // Each initView builds fresh list fragments rather than reusing earlier ones.
        mFragments = new ArrayList<>();

        mFragments.add(MyOrderListFragment.getInstance(""));
        mFragments.add(MyOrderListFragment.getInstance("new"));
        mFragments.add(MyOrderListFragment.getInstance("success"));
        mFragments.add(MyOrderListFragment.getInstance("cancel"));
        mTitles = new String[]{"全部", "待支付", "已支付", "已取消 "};


        // These views are looked up through the hosting activity's view hierarchy, not this
        // fragment's own root, so the lookup needs this layout to be attached to that activity.
        mStl = (SlidingTabLayout) mActivity.findViewById(R.id.stl);
        mVp = (ViewPager) mActivity.findViewById(R.id.vp);

        mStl.setIndicatorWidthEqualTitle(true);
        // With the limit set to 4, all pages stay alive, so a list keeps its loaded data when the
        // user swipes away and back.
        mVp.setOffscreenPageLimit(mTitles.length);
        mVp.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        mStl.setViewPager(mVp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume moves the tab strip back to the first tab, the all-orders list.
        mStl.setCurrentTab(0);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The key "course_type" and the value are what MyOrderListFragment checks; for
                // example, selecting position 1 posts "new", and only the list created with "new"
                // refreshes.
                EventBus.getDefault().post(new MyOrderEvent("course_type", mCategory[position]));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        initTapbarWithBackBtn("我的订单");
    }

    /**
     * Pages come from mFragments, while titles and count come from mTitles, so both must have the
     * same length.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the superclass's finishUpdate is logged and swallowed
            // instead of propagating.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Log.i("finishUpdate", "atch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still points at this instance, so a newer
        // instance created by getInstance is kept.
        if (fragment == this) {
            fragment = null;
        }
    }
}
