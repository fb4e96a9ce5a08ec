/*
 * Click listener that closes its dialog on any click. It behaves the same as DialogCloseListener.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

/**
 * 点击事件监听器 消除弹窗
 *
 */
final class DialogDismissListener implements View.OnClickListener {

    final Dialog dialog;

    DialogDismissListener(Dialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
