/*
 * Stores only the activity; any tap, whatever the view, results in the same hideSearchBar call.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

/**
 * Delegates the tap to the activity's hideSearchBar.
 */
final class SendSaleSubmitClickListener implements View.OnClickListener {
    final SendSaleActivity activity;

    SendSaleSubmitClickListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideSearchBar();
    }
}
