/*
 * Wraps the photo sheet's first button: it dismisses the dialog, then forwards the same view to
 * the caller's listener, which must not be null.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class PhotoCallbackListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final android.view.View.OnClickListener listener;

    PhotoCallbackListener(Dialog dialog, android.view.View.OnClickListener l) {
        this.dialog = dialog;
        listener = l;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
