/*
 * Sends every tap on its view to returnToIssue; the view argument is ignored.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class SendSaleClickListener implements View.OnClickListener {
    final SendSaleActivity activity;

    SendSaleClickListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.returnToIssue();
    }
}
