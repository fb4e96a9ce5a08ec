/*
 * Runnable posted by ShareDialog.onStart with a 100 ms delay. It gives the WeChat row its enter
 * animation and makes the row visible.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class WechatEnterRunnable implements Runnable {

    final ShareDialog dialog;

    WechatEnterRunnable(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.wechatLayout.setAnimation(dialog.wechatEnterAnimation);
        // 设置为可见
        dialog.wechatLayout.setVisibility(View.VISIBLE);
    }

}
