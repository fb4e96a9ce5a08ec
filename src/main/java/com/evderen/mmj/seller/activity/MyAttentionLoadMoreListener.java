/*
 * Load-more callback for the attention list. It asks for the page after the activity's current
 * page, for example 2 when page holds 1. page itself is not advanced here.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class MyAttentionLoadMoreListener implements Pull2RefreshRecyclerView.OnLoadMoreListener {
    final MyAttentionActivity activity;

    MyAttentionLoadMoreListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        this.activity.loadMore(this.activity.page + 1);
    }
}
