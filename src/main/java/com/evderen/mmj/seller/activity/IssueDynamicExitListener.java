/*
 * Confirm handler for that exitDialog. It dismisses the dialog before finishing the activity, so
 * the dialog is not left attached to a finishing window.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class IssueDynamicExitListener implements View.OnClickListener {
    final IssueDynamicActivity activity;

    IssueDynamicExitListener(IssueDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.exitDialog.dismiss();
        this.activity.finish();
    }
}
