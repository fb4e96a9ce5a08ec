/*
 * Counts cycles of a repeating ring animation. The counter resets to 0 on start. On each repeat,
 * the ring takes its next color, stores its values as bases, resets start trim to startValue, and
 * the counter steps 0,1,2,3,4,0.
 */
package com.evderen.mmj.seller.view.refresh;

import android.view.animation.Animation;

final class RingRepeatListener implements Animation.AnimationListener {
    final RefreshProgressDrawable view;
    final RefreshProgressDrawable.Ring ring;

    RingRepeatListener(RefreshProgressDrawable view, RefreshProgressDrawable.Ring ring) {
        this.view = view;
        this.ring = ring;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ring.goToNextColor();
        ring.storeOriginals();
        ring.setStartTrim(ring.startValue);
        view.cycleCounter = (view.cycleCounter + 1) % 5.0f;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.cycleCounter = 0;
    }
}
