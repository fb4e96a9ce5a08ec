/*
 * Used for the cancel-attention row of the contact sheet: it closes the dialog, then forwards the
 * click to the wrapped listener, which must not be null.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class DismissCancelCallbackListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final android.view.View.OnClickListener listener;

    DismissCancelCallbackListener(Dialog dialog, android.view.View.OnClickListener l) {
        this.dialog = dialog;
        listener = l;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
