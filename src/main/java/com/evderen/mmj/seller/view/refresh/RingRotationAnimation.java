/*
 * For each frame, grows the ring's end and start trims from their stored bases through the two
 * interpolators, adds up to 0.25 to its rotation, and sets the view's group rotation. The bases
 * are re-read every frame.
 */
package com.evderen.mmj.seller.view.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class RingRotationAnimation extends Animation {
    final RefreshProgressDrawable view;
    final RefreshProgressDrawable.Ring ring;

    RingRotationAnimation(RefreshProgressDrawable view, RefreshProgressDrawable.Ring ring) {
        this.view = view;
        this.ring = ring;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float normalizedBase = (float) Math.toRadians(ring.strokeWidth
                / (ring.ringRadius * 2 * Math.PI));
        float startingEndTrim = ring.endTrimBase;
        float startingTrim = ring.startTrimBase;
        float startingRotation = ring.rotationBase;

        // The end trim can grow by 0.8 minus normalizedBase, a term derived from the stroke width
        // relative to the ring's circumference.
        float endTrim = startingEndTrim
                + ((0.8f - normalizedBase) * RefreshProgressDrawable.SWEEP_INTERPOLATOR
                .getInterpolation(interpolatedTime));
        ring.setEndTrim(endTrim);

        float startTrim = startingTrim
                + (0.8f * RefreshProgressDrawable.START_TRIM_INTERPOLATOR.getInterpolation(interpolatedTime));
        ring.setStartTrim(startTrim);

        float rotation = startingRotation + (0.25f * interpolatedTime);
        ring.setRotation(rotation);

        // Cycle k starts at 144*k degrees (0, 144, 288, 432, 576) and adds 144, so each cycle ends
        // where the next begins. After five cycles the total is 720, two full turns, which matches
        // the counter wrapping to 0.
        float groupRotation = (144.0f * interpolatedTime) +
                (720.0f * (view.cycleCounter / 5.0f));
        view.setGroupRotation(groupRotation);
    }
}
