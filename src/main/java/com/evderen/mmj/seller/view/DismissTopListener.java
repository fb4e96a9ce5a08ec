/*
 * Closes the invitation sheet when the area above its panel is tapped; no callback runs.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class DismissTopListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    DismissTopListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
