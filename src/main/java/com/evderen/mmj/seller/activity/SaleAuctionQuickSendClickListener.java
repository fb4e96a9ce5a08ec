/*
 * Forwards a click to SaleAuctionDialogActivity.onQuicklySend. DebouncingOnClickListener drops
 * rapid repeat clicks before doClick runs, so it fires only once.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SaleAuctionQuickSendClickListener extends DebouncingOnClickListener {
  private final SaleAuctionDialogActivity$$ViewBinder binder;
  private final SaleAuctionDialogActivity target;

  SaleAuctionQuickSendClickListener(SaleAuctionDialogActivity$$ViewBinder binder, SaleAuctionDialogActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onQuicklySend();
  }
}
