/*
 * Forwards every tap on its view to the activity's returnToIssue and ignores the view argument.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class SendAuctionClickListener implements View.OnClickListener {
    final SendAuctionActivity activity;

    SendAuctionClickListener(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.returnToIssue();
    }
}
