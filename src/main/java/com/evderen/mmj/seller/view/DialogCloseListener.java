/*
 * Click listener that closes the dialog it was built with, whichever view fired the click.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

/**
 * 点击事件监听器 取消弹窗
 *
 */
final class DialogCloseListener implements View.OnClickListener {

    final Dialog dialog;

    DialogCloseListener(Dialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
