/*
 * Bound to the contact sheet's cancel button; it only dismisses and calls no callback.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class DismissContactCancelListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    DismissContactCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
