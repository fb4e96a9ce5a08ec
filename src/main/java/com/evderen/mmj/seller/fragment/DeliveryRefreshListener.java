/*
 * Turns a pull-to-refresh gesture into MyDeliveryHistoryFragment.refresh(true), which reloads page
 * 1 while the pull indicator shows progress.
 */
package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

final class DeliveryRefreshListener implements RefreshDrawableOwner.OnRefreshListener {
  final MyDeliveryHistoryFragment fragment;

  DeliveryRefreshListener(MyDeliveryHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.refresh(true);
  }
}
