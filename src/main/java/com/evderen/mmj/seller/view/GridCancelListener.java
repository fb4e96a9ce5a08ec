/*
 * Grid dialog cancel: it dismisses without touching the activity or fragment, so ticked choices
 * are not applied.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class GridCancelListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    GridCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
