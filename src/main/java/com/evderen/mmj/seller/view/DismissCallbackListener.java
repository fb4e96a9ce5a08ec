/*
 * Public dismiss-then-forward listener: it closes the dialog first, then passes the same view to
 * the wrapped listener, which must not be null.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

public final class DismissCallbackListener implements android.view.View.OnClickListener {

    final Dialog dialog;
    final android.view.View.OnClickListener listener;

    public DismissCallbackListener(Dialog dialog, android.view.View.OnClickListener l) {
        this.dialog = dialog;
        listener = l;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
