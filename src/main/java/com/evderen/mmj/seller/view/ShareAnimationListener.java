/*
 * Animator listener that closes the share dialog when the background fade-out ends, so the dialog
 * stays on screen for the whole fade.
 */
package com.evderen.mmj.seller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 设置动画的监听器，在动画结束的时候，消除弹窗
 */
final class ShareAnimationListener extends AnimatorListenerAdapter {

    final ShareDialog dialog;

    ShareAnimationListener(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        dialog.dismiss();
    }

}
