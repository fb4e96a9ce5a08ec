/*
 * Closes the edit dialog from its cancel button and does not pass the typed text anywhere.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class DismissCancelListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    DismissCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
