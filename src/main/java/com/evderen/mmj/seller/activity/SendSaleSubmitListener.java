/*
 * Holds only the activity, so every view this is attached to triggers the same hideSearchBar call.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

/**
 * Delegates the tap to the activity's hideSearchBar.
 */
final class SendSaleSubmitListener implements View.OnClickListener {
    final SendSaleActivity activity;

    SendSaleSubmitListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideSearchBar();
    }
}
