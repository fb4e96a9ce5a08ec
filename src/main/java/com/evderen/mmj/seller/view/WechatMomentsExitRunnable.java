/*
 * Runnable posted by ShareDialog.playExitAnimations with a 200 ms delay. It gives the WeChat
 * Moments row its exit animation and makes that row invisible.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class WechatMomentsExitRunnable implements Runnable {

    final ShareDialog dialog;

    WechatMomentsExitRunnable(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.wechatMomentsLayout.setAnimation(dialog.wechatMomentsExitAnimation);// 动画
        // 设置为不可见
        dialog.wechatMomentsLayout.setVisibility(View.INVISIBLE);
    }
}
