/*
 * Closes the given dialog, then forwards the same click to the wrapped listener, which must not be
 * null; showPhotoDialog attaches it to the album button.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

final class AlbumCallbackListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final android.view.View.OnClickListener listener;

    AlbumCallbackListener(Dialog dialog, android.view.View.OnClickListener l) {
        this.dialog = dialog;
        listener = l;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
