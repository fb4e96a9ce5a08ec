/*
 * Runnable posted by ShareDialog.onStart with a 200 ms delay. It gives the WeChat Moments row its
 * enter animation and makes that row visible.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class WechatMomentsEnterRunnable implements Runnable {

    final ShareDialog dialog;

    WechatMomentsEnterRunnable(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.wechatMomentsLayout.setAnimation(dialog.wechatMomentsEnterAnimation);
        // 设置为可见
        dialog.wechatMomentsLayout.setVisibility(View.VISIBLE);
    }

}
