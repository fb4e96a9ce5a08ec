/*
 * Requests the page after the current one: with pageIndex 3 it asks loadPage for page 4, and it
 * leaves pageIndex itself unchanged.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class SendSaleLoadMoreListener implements Pull2RefreshRecyclerView.OnLoadMoreListener {
    final SendSaleActivity activity;

    SendSaleLoadMoreListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.pageIndex + 1);
    }
}
