/*
 * Asks for the next page when the list reaches its end. page is read but not changed here, so page
 * 3 requests page 4.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class MyCollectionLoadMoreListener implements Pull2RefreshRecyclerView.OnLoadMoreListener {
  private final MyCollectionActivity activity;

  MyCollectionLoadMoreListener(MyCollectionActivity activity) {
    this.activity = activity;
  }

  @Override public void onLoadMore() {
    activity.loadMore(activity.page + 1);
  }
}
