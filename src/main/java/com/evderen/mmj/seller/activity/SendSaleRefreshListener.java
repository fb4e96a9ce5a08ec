/*
 * Pull-to-refresh handler that reloads the sale list through refresh(true), the same call that a
 * keyboard search makes.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

final class SendSaleRefreshListener implements RefreshDrawableOwner.OnRefreshListener {
    final SendSaleActivity activity;

    SendSaleRefreshListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refresh(true);
    }
}
