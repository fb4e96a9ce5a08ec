/*
 * Load-more listener that sets loadingMore and hasMore on the activity, then calls
 * loadHistoryMessages.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class PullRefreshListener implements Pull2RefreshRecyclerView.OnLoadMoreListener {
    final SystemMessageActivity activity;

    PullRefreshListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // The guard only skips re-setting the flag; loading proceeds even while a load is already
        // running.
        if (!activity.loadingMore) {
            activity.loadingMore = true;
        }

        activity.hasMore = true;
        activity.loadHistoryMessages();
    }
}
