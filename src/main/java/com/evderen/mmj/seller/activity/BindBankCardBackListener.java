/*
 * Closes the bank-card binding screen when the view this listener is attached to is clicked, by
 * finishing the activity it holds.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class BindBankCardBackListener implements View.OnClickListener {
    final BindBankCardActivity activity;

    BindBankCardBackListener(BindBankCardActivity bindBankCardActivity) {
        this.activity = bindBankCardActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
