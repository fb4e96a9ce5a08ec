/*
 * Runnable posted at once by ShareDialog.onStart. It gives the Weibo row its enter animation and
 * shows the row.
 */
package com.evderen.mmj.seller.view;

import android.view.View;

final class SinaEnterRunnable implements Runnable {
    final ShareDialog dialog;

    SinaEnterRunnable(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.sinaLayout.setAnimation(dialog.sinaEnterAnimation);
        // 设置为可见
        dialog.sinaLayout.setVisibility(View.VISIBLE);
    }
}
