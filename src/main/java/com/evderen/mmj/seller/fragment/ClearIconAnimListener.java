/*
 * Makes the owner fragment's next button visible as soon as the slide-in animation started by
 * PhoneNumberFormatWatcher begins.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ClearIconAnimListener extends AnimatorListenerAdapter {
    final PhoneNumberFormatWatcher watcher;

    ClearIconAnimListener(PhoneNumberFormatWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.watcher.owner.nextButton.setVisibility(View.VISIBLE);
    }
}
