/*
 * Confirms the clear-cache dialog by closing it and then starting a ClearCacheThread, so folder
 * deletion runs on a new thread rather than the click thread.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class ClearCacheDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    ClearCacheDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        new ClearCacheThread(this).start();
    }
}
