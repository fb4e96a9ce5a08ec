/*
 * Invitation send handler: it calls dismiss on the sheet before calling the caller's listener with
 * the same view, which must not be null.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class DismissInvitationListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final android.view.View.OnClickListener listener;

    DismissInvitationListener(Dialog dialog, android.view.View.OnClickListener l) {
        this.dialog = dialog;
        listener = l;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
