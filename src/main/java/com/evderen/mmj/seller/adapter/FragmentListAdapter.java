/*
 * Serves a fixed list of fragments to a ViewPager, so that page n is the nth fragment of the list
 * given to the constructor.
 */
package com.evderen.mmj.seller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evderen.mmj.seller.fragment.BaseFragment;

import java.util.List;

/**
 * 系统:fragment Adapter
 *
 */
public final class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        fragments = list;
    }

    @Override
    public int getCount() {
        // The page count is read from the list on every call, so the list must not be null.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Any position from 0 to getCount() - 1 maps straight to that list entry.
        return fragments.get(position);
    }

}
