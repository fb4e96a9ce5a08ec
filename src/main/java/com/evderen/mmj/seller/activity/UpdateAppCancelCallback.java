/*
 * Cancel callback for the download progress dialog: it dismisses the dialog, then closes the
 * update screen through closeAndExit.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.listener.DialogCancelListener;

final class UpdateAppCancelCallback implements DialogCancelListener {
    final UpdateAppDialogActivity activity;

    UpdateAppCancelCallback(UpdateAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.progressDialog.dismiss();
        UpdateAppDialogActivity.closeAndExit(activity);
    }
}
