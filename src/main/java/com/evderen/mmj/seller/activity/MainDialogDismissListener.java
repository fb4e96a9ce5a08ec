/*
 * Dismiss button for MainActivity's downloadDialog. It closes the dialog and starts no download.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MainDialogDismissListener implements View.OnClickListener {
    final MainActivity activity;

    MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.downloadDialog.dismiss();
    }
}
