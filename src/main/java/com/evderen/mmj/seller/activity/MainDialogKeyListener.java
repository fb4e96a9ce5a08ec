/*
 * Key listener for a MainActivity dialog. Returning true consumes the key, so the dialog stays
 * open. Returning false lets every other key reach the dialog's default handling.
 */
package com.evderen.mmj.seller.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainDialogKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    MainDialogKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    // swallows the search and back keys
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 84 || keyCode == 4;
    }
}
