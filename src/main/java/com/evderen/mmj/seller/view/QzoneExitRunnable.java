/*
 * Runnable posted by ShareDialog.playExitAnimations with a 300 ms delay. It gives the QZone row
 * its exit animation and hides the row.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class QzoneExitRunnable implements Runnable {

    final ShareDialog dialog;

    QzoneExitRunnable(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.qzoneLayout.setAnimation(dialog.qzoneExitAnimation);// 动画
        // 设置为不可见
        dialog.qzoneLayout.setVisibility(View.INVISIBLE);
    }
}
