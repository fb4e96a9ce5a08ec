/*
 * Turns a pull-to-refresh gesture into OrganListFragment.refresh(true), which reloads page 1 while
 * the pull indicator shows progress.
 */
package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

final class OrganRefreshListener implements RefreshDrawableOwner.OnRefreshListener {
  final OrganListFragment fragment;

  OrganRefreshListener(OrganListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.refresh(true);
  }
}
