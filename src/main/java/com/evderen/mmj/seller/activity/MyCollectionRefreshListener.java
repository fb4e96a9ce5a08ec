/*
 * Turns a pull-to-refresh gesture into MyCollectionActivity.refresh(true). The listener keeps no
 * state of its own.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

final class MyCollectionRefreshListener implements RefreshDrawableOwner.OnRefreshListener {
  private final MyCollectionActivity activity;

  MyCollectionRefreshListener(MyCollectionActivity activity) {
    this.activity = activity;
  }

  @Override public void onRefresh() {
    activity.refresh(true);
  }
}
