/*
 * Click listener that first closes its dialog and then passes the same clicked view to a wrapped
 * listener, so the follow-up action runs only after the dialog has been dismissed.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.view.View;

/**
 * 点击事件监听器
 * 先消除弹窗后执行需要执行的操作
 *
 */
final class DismissThenClickListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissThenClickListener(Dialog d, View.OnClickListener l) {
        dialog = d;
        listener = l;
    }

    @Override
    public final void onClick(View v) {
        // 消除弹窗
        dialog.dismiss();
        // 执行需要执行的操作
        listener.onClick(v);
    }

}
