/*
 * Key listener with the same rule as the back-key one: Back and Search are always consumed and
 * close the update only when isForce is false. Other keys pass through to the dialog.
 */
package com.evderen.mmj.seller.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateAppKeyListener implements DialogInterface.OnKeyListener {
    final UpdateAppDialogActivity activity;

    UpdateAppKeyListener(UpdateAppDialogActivity activity) {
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
