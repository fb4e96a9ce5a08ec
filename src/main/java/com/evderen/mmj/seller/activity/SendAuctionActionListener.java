/*
 * Keeps only the activity reference so that a tap can reach showSearchBar; the tapped view is
 * ignored.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

/**
 * Delegates the tap to the activity's showSearchBar.
 */
final class SendAuctionActionListener implements View.OnClickListener {
    final SendAuctionActivity activity;

    SendAuctionActionListener(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSearchBar();
    }
}
