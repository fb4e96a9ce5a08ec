/*
 * Only dismisses the dialog it holds; showEditDialog attaches it to the area below the panel,
 * which closes without saving.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class DismissBottomListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    DismissBottomListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
