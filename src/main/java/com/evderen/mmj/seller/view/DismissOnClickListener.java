/*
 * Public, so code outside this package can attach it; on click it only dismisses the dialog it
 * holds.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
