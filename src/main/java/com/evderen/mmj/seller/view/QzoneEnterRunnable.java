/*
 * Runnable posted by ShareDialog.onStart with a 300 ms delay. It gives the QZone row its enter
 * animation and makes the row visible.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class QzoneEnterRunnable implements Runnable {

    final ShareDialog dialog;

    QzoneEnterRunnable(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.qzoneLayout.setAnimation(dialog.qzoneEnterAnimation);
        // 设置为可见
        dialog.qzoneLayout.setVisibility(View.VISIBLE);
    }

}
