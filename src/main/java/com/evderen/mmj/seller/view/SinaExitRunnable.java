/*
 * Runnable posted at once by ShareDialog.playExitAnimations. It gives the Weibo row its exit
 * animation and hides the row.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class SinaExitRunnable implements Runnable {

    final ShareDialog dialog;

    SinaExitRunnable(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.sinaLayout.setAnimation(dialog.sinaExitAnimation);// 动画
        // 设置为不可见
        dialog.sinaLayout.setVisibility(View.INVISIBLE);
    }
}
