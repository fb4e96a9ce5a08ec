/*
 * Resets the stored keyword and the search box text together to empty; no reload of the list
 * happens here.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class SendSaleClearListener implements View.OnClickListener {
    final SendSaleActivity activity;

    SendSaleClearListener(SendSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keyword = "";
        activity.searchEdit.setText(activity.keyword);
    }
}
