/*
 * When its animation ends, makes the ring's current values its new bases, moves to the next color,
 * hides the arrow, and starts the view's rotation animation on the view's target.
 */
package com.evderen.mmj.seller.view.refresh;

import android.view.animation.Animation;

final class RingEndListener implements Animation.AnimationListener {
    final RefreshProgressDrawable view;
    final RefreshProgressDrawable.Ring ring;

    RingEndListener(RefreshProgressDrawable view, RefreshProgressDrawable.Ring ring) {
        this.view = view;
        this.ring = ring;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ring.storeOriginals();
        ring.goToNextColor();
        ring.setShowArrow(false);
        view.target.startAnimation(view.rotationAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
