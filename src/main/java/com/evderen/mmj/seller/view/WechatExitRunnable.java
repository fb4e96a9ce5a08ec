/*
 * Runnable posted by ShareDialog.playExitAnimations with a 100 ms delay. It gives the WeChat row
 * its exit animation and hides the row.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class WechatExitRunnable implements Runnable {

    final ShareDialog dialog;

    WechatExitRunnable(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.wechatLayout.setAnimation(dialog.wechatExitAnimation);// 动画
        // 设置为不可见
        dialog.wechatLayout.setVisibility(View.INVISIBLE);
    }
}
