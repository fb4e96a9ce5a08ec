/*
 * Runs one frame of a zoom per call and posts itself again on the view's handler until the
 * duration has passed. scaleDiff is a rate per millisecond: going from 1 to 2 over 300 ms gives
 * 1/300, so the frame at 150 ms zooms to 1.5.
 */
package com.evderen.mmj.seller.view;

final class ZoomAnimator implements Runnable {

    final ZoomImageView view;
    final float duration;
    final long startTime;
    final float startScale;
    final float scaleDiff;
    final float x;
    final float y;

    ZoomAnimator(ZoomImageView view, float duration, long startTime, float startScale, float scaleDiff, final float x, final float y) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDiff = scaleDiff;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Clamping the elapsed time lets the last frame land on the end scale even when it runs
        // late.
        float currentMs = Math.min(duration, now - startTime);
        float newScale = startScale + (scaleDiff * currentMs);
        view.zoomTo(newScale, x, y);
        if (currentMs < duration) {
            view.handler.post(this);
        }
    }
}
