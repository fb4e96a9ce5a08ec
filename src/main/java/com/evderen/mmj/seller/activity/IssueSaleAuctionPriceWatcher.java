/*
 * Watches the auction price field and shows the tvRMB currency label only while the field has
 * text.
 */
package com.evderen.mmj.seller.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class IssueSaleAuctionPriceWatcher implements TextWatcher {
    final IssueSaleAuctionActivity activity;

    IssueSaleAuctionPriceWatcher(IssueSaleAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only onTextChanged reacts. On empty text the label becomes INVISIBLE rather than GONE,
        // so it keeps its space in the layout and the views around it do not move.
        if(text.equals("") || text.length() <= 0) {
            this.activity.tvRMB.setVisibility(View.INVISIBLE);
        } else {
            this.activity.tvRMB.setVisibility(View.VISIBLE);
        }

    }
}
