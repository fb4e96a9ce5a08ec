/*
 * Keeps only the activity reference so that a tap reaches showSearchBar; the view argument is
 * unused.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

/**
 * Delegates the tap to the activity's showSearchBar.
 */
final class SendSaleActionListener implements View.OnClickListener {
    final SendSaleActivity activity;

    SendSaleActionListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSearchBar();
    }
}
