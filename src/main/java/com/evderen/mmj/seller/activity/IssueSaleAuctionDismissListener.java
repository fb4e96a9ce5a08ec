/*
 * Dismisses the exit-confirmation dialog kept in the auction activity's exitDialog. The auction
 * screen itself stays open.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class IssueSaleAuctionDismissListener implements View.OnClickListener {
    final IssueSaleAuctionActivity activity;

    IssueSaleAuctionDismissListener(IssueSaleAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.exitDialog.dismiss();
    }
}
