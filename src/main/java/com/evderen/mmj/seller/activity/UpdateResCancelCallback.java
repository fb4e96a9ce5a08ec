/*
 * Cancel callback for the resource progress dialog: it dismisses the dialog, then cancels the
 * update through cancelUpdate.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.listener.DialogCancelListener;

final class UpdateResCancelCallback implements DialogCancelListener {
    final UpdateResDialogActivity activity;

    UpdateResCancelCallback(UpdateResDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.progressDialog.dismiss();
        UpdateResDialogActivity.cancelUpdate(activity);
    }
}
