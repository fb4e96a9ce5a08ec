/*
 * Toggles the right-hand icon of the send-auction search box: visible while the box holds at least
 * one character, invisible once it becomes empty.
 */
package com.evderen.mmj.seller.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SendAuctionInputWatcher implements TextWatcher {
    final SendAuctionActivity activity;

    SendAuctionInputWatcher(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            activity.searchRightIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space, so the box does not shift when the last
            // character is deleted.
            activity.searchRightIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
