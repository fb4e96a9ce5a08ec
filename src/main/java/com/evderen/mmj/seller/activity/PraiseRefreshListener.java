/*
 * Turns a pull-to-refresh gesture into PraiseActivity.refreshPraises(true). The listener keeps no
 * state of its own.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

final class PraiseRefreshListener implements RefreshDrawableOwner.OnRefreshListener {
  private final PraiseActivity activity;

  PraiseRefreshListener(PraiseActivity activity) {
    this.activity = activity;
  }

  @Override public void onRefresh() {
    activity.refreshPraises(true);
  }
}
