/*
 * Assembles a welcome ViewPager from GuideFragment pages and can also drive a ViewPagerIndicator.
 * addPage registers pages, showPage can narrow and reorder them, and build installs a custom
 * scroller, the adapter and a page-change listener. The listener forwards every scroll, selection
 * and state event to each shown fragment and, when present, to the indicator. It also hides the
 * indicator while the pager settles on a position listed in indicatorHideIndexList. build copies
 * the shown-page count into the indicator only once, so pages should be added and chosen before
 * build.
 */
package com.lorrebex.app.android.hd.live.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrebex.app.android.hd.live.fragment.guide.GuideFragment;
import com.lorrebex.fudaojunlib.widget.ViewPagerIndicator;
import com.lorrebex.fudaojunlib.widget.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WelcomePageBuilder
{
    private FragmentActivity mActivity;
    private ViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private CloseListener mCloseListener;
    private boolean hasIndicator = false;
    /**
     * mShowFragments holds the pages in display order, and each fragment's index is set to its
     * position here. mAddFragments keeps every added page in the order it was added, and showPage
     * picks from it.
     */
    private ArrayList<GuideFragment> mShowFragments = new ArrayList<GuideFragment>();
    private ArrayList<GuideFragment> mAddFragments = new ArrayList<GuideFragment>();
    /**
     * Pager positions on which the indicator is hidden.
     */
    private ArrayList<Integer> indicatorHideIndexList = new ArrayList<Integer>();
    /**
     * Handed to ViewPagerScroller.setDuration inside build, so changing it after build has no
     * effect.
     */
    private int mViewPagerMoveDuration = 1300;

    /**
     * Without an indicator, mIndicator stays null and hasIndicator guards every indicator call.
     */
    public WelcomePageBuilder(FragmentActivity activity, ViewPager vp)
    {
        mActivity = activity;
        mViewPager = vp;
        hasIndicator = false;
    }

    public WelcomePageBuilder(FragmentActivity activity, ViewPager vp, ViewPagerIndicator vpi)
    {
        mActivity = activity;
        mViewPager = vp;
        mIndicator = vpi;
        hasIndicator = true;
    }

    public FragmentActivity getActivity()
    {
        return mActivity;
    }

    public void setViewPagerScrollSpeedDuration(int duration)
    {
        mViewPagerMoveDuration = duration;
    }

    public int getCurrentPage()
    {
        if (mViewPager == null)
        {
            throw new IllegalArgumentException("viewpager must not be null");
        }
        return mViewPager.getCurrentItem();
    }

    public void build()
    {
        if (hasIndicator)
        {
            // Only position 0 is checked here because the pager has just been given its adapter
            // and shows the first page. Other listed positions are handled when a scroll settles.
            if(indicatorHideIndexList.size()>0)
            {
                for(Integer k: indicatorHideIndexList)
                {
                    if(k==0)
                    {
                        mIndicator.setVisibility(View.GONE);
                    }

                }

            }

            mIndicator.setTotalPages(mShowFragments.size());


        }
        // The scroller is replaced before the adapter is set, so the first page change already
        // uses the configured duration.
        setViewPagerScrollSpeed(mViewPager, mViewPagerMoveDuration);
        mViewPager.setAdapter(new ViewpagerAdapter(mActivity.getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                if (hasIndicator)
                {
                    mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                // Every shown fragment receives each event with the pager position, not its own
                // index. Telling whether an event concerns that fragment is left to GuideFragment.
                for (GuideFragment fragment : mShowFragments)
                {
                    fragment.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                if (hasIndicator)
                {
                    mIndicator.onPageSelected(position);
                }

                for (GuideFragment fragment : mShowFragments)
                {
                    fragment.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

                // Fragments are notified before the indicator. The early return below therefore
                // never skips a fragment.
                for (GuideFragment fragment : mShowFragments)
                {
                    fragment.onPageScrollStateChanged(state);
                }

                if (hasIndicator)
                {
                    mIndicator.onPageScrollStateChanged(state);

                    if (state == ViewPager.SCROLL_STATE_SETTLING)
                    {
                        // Hide the indicator on pages listed in indicatorHideIndexList
                        if (indicatorHideIndexList != null)
                        {
                            for (Integer k : indicatorHideIndexList)
                            {
                                // Example: with the list {2}, settling onto page 2 hides the
                                // indicator and the return skips the VISIBLE line. Settling onto
                                // any other page shows it again.
                                if (getCurrentPage() == k)
                                {
                                    mIndicator.setVisibility(View.GONE);
                                    return;
                                }
                            }

                        }
                        mIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    public void addPage(GuideFragment fragment)
    {
        // The index is the count before adding, so the third page added gets index 2. Each page
        // goes into both lists, so by default all added pages are shown.
        fragment.setIndex(mShowFragments.size());

        mShowFragments.add(fragment);
        mAddFragments.add(fragment);
    }

    private void setViewPagerScrollSpeed(ViewPager viewPager,int duration)
    {
        try
        {
            // Reflection swaps ViewPager's private scroller for a ViewPagerScroller with the
            // chosen duration. If the field is missing or inaccessible, the exception is swallowed
            // and the pager keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller mScroll = new ViewPagerScroller(viewPager.getContext());
            mScroll.setDuration(duration);

            mScroller.set(viewPager,mScroll);
        }
        catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ignored)
        {
        }
    }

    /**
     * Rebuilds the shown list from mAddFragments positions. Example: with pages a, b, c added,
     * showPage(2, 0) shows [c, a] with indexes 0 and 1. Out-of-range positions are skipped and
     * duplicates are not removed. When no position is valid, all added pages are shown again, and
     * each keeps the index it was last given.
     */
    public void showPage(int ...showIndex)
    {
        mShowFragments.clear();
        for (int k: showIndex)
        {
            if (k>=0 && k<mAddFragments.size())
            {
                GuideFragment fragment = mAddFragments.get(k);

                fragment.setIndex(mShowFragments.size());
                mShowFragments.add(fragment);
            }
        }

        //全部都不显示
        if (mShowFragments.size() == 0)
        {
            mShowFragments.addAll(mAddFragments);
        }
    }

    class ViewpagerAdapter extends FragmentPagerAdapter
    {
        public ViewpagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // mShowFragments is read here on each call.
            return mShowFragments.get(position);
        }

        @Override
        public int getCount()
        {
            // The page count is read from mShowFragments, which showPage may rebuild.
            return mShowFragments.size();
        }
    }

    /**
     * The listener is only stored here. Pages reach it through getCloseListener.
     */
    public void setCloseListener(CloseListener listener)
    {
        mCloseListener = listener;
    }

    public CloseListener getCloseListener()
    {
        return mCloseListener;
    }

    public interface CloseListener
    {
        void closeWelcomePage();
    }
}
