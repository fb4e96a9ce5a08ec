/*
 * Replays a deferred setImageData call. ZoomImageView stores one when it has no width yet and runs
 * it from onLayout.
 */
package com.evderen.mmj.seller.view;

import com.evderen.mmj.seller.util.RotatableBitmap;

final class PendingImageSetter implements Runnable {

    final ZoomImageView view;
    final RotatableBitmap imageData;
    final boolean animate;

    PendingImageSetter(ZoomImageView view, RotatableBitmap imageData, boolean animate) {
        this.view = view;
        this.imageData = imageData;
        this.animate = animate;
    }

    @Override
    public void run() {
        view.setImageData(imageData, animate);
    }
}
