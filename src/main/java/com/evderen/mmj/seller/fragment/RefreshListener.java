package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

/**
 * Forwards pull-to-refresh to SpecialListFragment.loadData(true), which requests page one again
 * without showing the loading view.
 */
final class RefreshListener implements RefreshDrawableOwner.OnRefreshListener {
    final SpecialListFragment fragment;

    RefreshListener(SpecialListFragment specialListFragment) {
        fragment = specialListFragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(true);
    }
}
