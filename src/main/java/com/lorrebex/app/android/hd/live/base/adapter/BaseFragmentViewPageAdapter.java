/*
 * Pager adapter over a fragment list with optional tab titles, built directly or through the
 * Builder, which collects fragments in the order they are added.
 */
package com.lorrebex.app.android.hd.live.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的配套ViewPager使用的Adapter
 */

public class BaseFragmentViewPageAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> mFragments = new ArrayList<>();
    private String []mTabs;
    public BaseFragmentViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, String [] tabs) {
        super(fm);
        this.mFragments = fragments;
        this.mTabs = tabs;
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // changes to the list show up on screen.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the fragment's position, so a non-null tabs array needs at least as
        // many entries as there are fragments.
        return mTabs == null ? null: mTabs[position];
    }
    public static class Builder {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private FragmentManager manager;

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder add(Fragment f) {
            fragments.add(f);
            return this;
        }

        public BaseFragmentViewPageAdapter build() {
            // The adapter keeps the Builder's own list, not a copy, so fragments added after build
            // change its count.
            return new BaseFragmentViewPageAdapter(manager, fragments, null);
        }

        public BaseFragmentViewPageAdapter build(String []tabs) {
            return new BaseFragmentViewPageAdapter(manager, fragments, tabs);
        }
    }
}
