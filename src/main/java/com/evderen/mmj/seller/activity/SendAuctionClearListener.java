/*
 * Clears the stored keyword and the search box together, leaving both empty; it does not run a new
 * search.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class SendAuctionClearListener implements View.OnClickListener {
    final SendAuctionActivity activity;

    SendAuctionClearListener(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keyword = "";
        activity.searchEdit.setText(activity.keyword);
    }
}
