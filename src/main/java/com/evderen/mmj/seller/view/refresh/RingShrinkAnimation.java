/*
 * For each frame, slides the ring's start trim from its base to the end-trim base, so the arc
 * closes up. It also turns the ring's rotation toward a target step and fades its alpha from 1 to
 * 0.
 */
package com.evderen.mmj.seller.view.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class RingShrinkAnimation extends Animation {
    final RefreshProgressDrawable view;
    final RefreshProgressDrawable.Ring ring;

    RingShrinkAnimation(RefreshProgressDrawable view, RefreshProgressDrawable.Ring ring) {
        this.view = view;
        this.ring = ring;
    }

    @Override
    public void applyTransformation(float interpolatedTime,
                                    Transformation transformation) {
        // For example, rotationBase 1.0 gives floor(1.25) + 1 = 2.
        float targetRotation = (float)(Math.floor(ring.rotationBase / 0.8f) + 1);
        float startTrim = ring.startTrimBase + (ring.endTrimBase - ring.startTrimBase) * interpolatedTime;
        ring.setStartTrim(startTrim);

        float rotationBase = ring.rotationBase
                + ((targetRotation - ring.rotationBase) * interpolatedTime);
        ring.setRotation(rotationBase);

        ring.setAlpha(1.0f - interpolatedTime);
    }
}
