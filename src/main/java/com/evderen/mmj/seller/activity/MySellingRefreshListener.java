/*
 * Turns a pull-to-refresh gesture into MySellingActivity.refresh(true). The listener keeps no
 * state of its own.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

final class MySellingRefreshListener implements RefreshDrawableOwner.OnRefreshListener {
  private final MySellingActivity activity;

  MySellingRefreshListener(MySellingActivity activity) {
    this.activity = activity;
  }

  @Override public void onRefresh() {
    activity.refresh(true);
  }
}
