/*
 * Cancel-button listener for UpdateDialog. It passes the click to the dialog's
 * DialogCancelListener and does not close the dialog itself.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

/**
 * 点击更新版本弹窗的取消按钮时候的点击事件监听器
 *
 */
final class UpdateCancelListener implements View.OnClickListener {

    final UpdateDialog dialog;

    UpdateCancelListener(UpdateDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        // 取消操作
        dialog.listener.onCancel();
    }

}
