/*
 * Holds just the activity reference; any view this is set on triggers the same hideSearchBar call
 * regardless of which view was tapped.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

/**
 * Delegates the tap to the activity's hideSearchBar.
 */
final class SendAuctionUpdateClickListener implements View.OnClickListener {
    final SendAuctionActivity activity;

    SendAuctionUpdateClickListener(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideSearchBar();
    }
}
