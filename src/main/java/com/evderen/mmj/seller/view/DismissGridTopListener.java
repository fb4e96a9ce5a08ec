/*
 * Closes the grid dialog when the area above its panel is tapped; selectedItems stays as it is
 * until the next showGridDialog.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class DismissGridTopListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    DismissGridTopListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
