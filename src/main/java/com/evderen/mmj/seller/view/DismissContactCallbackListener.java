package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses first, then calls the wrapped listener with the clicked view. A null listener (the
 * name row of MyRealInfoActivity's sex dialog) only dismisses.
 */
final class DismissContactCallbackListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final android.view.View.OnClickListener listener;

    DismissContactCallbackListener(Dialog dialog, android.view.View.OnClickListener l) {
        this.dialog = dialog;
        listener = l;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) listener.onClick(v);
    }
}
