/*
 * Asks the feed detail screen for the page after its current one when the list is pulled for more,
 * e.g. page 2 gives loadMore(3).
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class FeedDetailLoadMoreListener implements Pull2RefreshRecyclerView.OnLoadMoreListener {
    final FeedDetailActivity activity;

    FeedDetailLoadMoreListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public final void onLoadMore() {
        // The page field is only read here; it is not advanced by this listener.
        this.activity.loadMore(this.activity.page + 1);
    }
}
