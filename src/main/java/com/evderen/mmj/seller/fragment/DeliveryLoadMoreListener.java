/*
 * When the list reaches its end, this asks MyDeliveryHistoryFragment for the page after pageIndex;
 * pageIndex advances only when that page returns rows.
 */
package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class DeliveryLoadMoreListener implements Pull2RefreshRecyclerView.OnLoadMoreListener {
  final MyDeliveryHistoryFragment fragment;

  DeliveryLoadMoreListener(MyDeliveryHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    fragment.loadMore(fragment.pageIndex + 1);
  }
}
