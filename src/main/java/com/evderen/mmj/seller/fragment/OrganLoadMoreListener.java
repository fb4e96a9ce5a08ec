/*
 * When the list reaches its end, this asks OrganListFragment for the page after page; page
 * advances only when that page returns rows.
 */
package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class OrganLoadMoreListener implements Pull2RefreshRecyclerView.OnLoadMoreListener {
  final OrganListFragment fragment;

  OrganLoadMoreListener(OrganListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    fragment.loadMore(fragment.page + 1);
  }
}
