/*
 * Cancel for the invitation sheet: it only dismisses, so this button never calls the caller's send
 * listener.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class InvitationCancelListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    InvitationCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
