/*
 * Dialog key listener that consumes Back and Search during a resource update, cancelling it only
 * when isForce is false, so a forced update cannot be left this way. Other keys pass through.
 */
package com.evderen.mmj.seller.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateResKeyListener implements DialogInterface.OnKeyListener {
    final UpdateResDialogActivity activity;

    UpdateResKeyListener(UpdateResDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
            if (!activity.isForce) {
                UpdateResDialogActivity.cancelUpdate(activity);
            }
            return true;
        }

        return false;
    }
}
