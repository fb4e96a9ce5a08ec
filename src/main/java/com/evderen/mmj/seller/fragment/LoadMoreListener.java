/*
 * Forwards the list's load-more callback to SpecialListFragment and asks for the page after
 * pageNumber. That field only advances once the page's response succeeds.
 */
package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class LoadMoreListener implements Pull2RefreshRecyclerView.OnLoadMoreListener {
    final SpecialListFragment fragment;

    LoadMoreListener(SpecialListFragment specialListFragment) {
        fragment = specialListFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore(fragment.pageNumber + 1);
    }
}
