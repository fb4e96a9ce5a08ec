/*
 * Dialog key listener that consumes Back and Search: during a non-forced update they close the
 * update flow, and during a forced one they do nothing. Other keys return false and reach the
 * dialog.
 */
package com.evderen.mmj.seller.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateAppBackKeyListener implements DialogInterface.OnKeyListener {
    final UpdateAppDialogActivity activity;

    UpdateAppBackKeyListener(UpdateAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
            if (!activity.isForce) {
                UpdateAppDialogActivity.closeAndExit(activity);
            }
            return true;
        }

        return false;
    }
}
