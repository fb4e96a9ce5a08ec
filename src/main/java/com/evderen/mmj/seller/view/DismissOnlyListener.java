/*
 * Public listener whose click only calls dismiss on the dialog given to its constructor, with no
 * callback.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

public final class DismissOnlyListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    public DismissOnlyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
