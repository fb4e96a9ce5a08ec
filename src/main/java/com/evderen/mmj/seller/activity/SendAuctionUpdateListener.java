/*
 * Keeps only the activity reference; the tapped view is ignored, so every view this is set on
 * makes the same hideSearchBar call.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

/**
 * Delegates the tap to the activity's hideSearchBar.
 */
final class SendAuctionUpdateListener implements View.OnClickListener {
    final SendAuctionActivity activity;

    SendAuctionUpdateListener(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideSearchBar();
    }
}
