package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.refresh.RefreshLayout;

/**
 * Pull-to-refresh hook; passes true to the activity's refresh method.
 */
final class MyCollectionRefreshListener implements RefreshLayout.OnRefreshListener {
  private final MyCollectionActivity activity;

  MyCollectionRefreshListener(MyCollectionActivity activity) {
    this.activity = activity;
  }

  @Override public void onRefresh() {
    activity.refresh(true);
  }
}
