package com.evderen.mmj.seller.activity;

import android.view.View;

/**
 * A click here only calls closeAndExit; it never starts a new download.
 */
final class UpdateAppRetryClickListener implements View.OnClickListener {
    final UpdateAppDialogActivity activity;

    UpdateAppRetryClickListener(UpdateAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UpdateAppDialogActivity.closeAndExit(activity);
    }
}
