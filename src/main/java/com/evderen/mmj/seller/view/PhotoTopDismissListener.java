/*
 * Closes the photo source sheet when the area above its panel is tapped, without running either
 * photo callback.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

/**
 * 头像dialog监听
 */
final class PhotoTopDismissListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    PhotoTopDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
