/*
 * Forwards a click to SaleAuctionDialogActivity.onTopClick. DebouncingOnClickListener drops rapid
 * repeat clicks before doClick runs.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SaleAuctionTopClickListener extends DebouncingOnClickListener {
  private final SaleAuctionDialogActivity$$ViewBinder binder;
  private final SaleAuctionDialogActivity target;

  SaleAuctionTopClickListener(SaleAuctionDialogActivity$$ViewBinder binder, SaleAuctionDialogActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onTopClick();
  }
}
