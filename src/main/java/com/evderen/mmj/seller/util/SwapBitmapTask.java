/*
 * Replaces the cropper's bitmap with a new one and recycles the old one. It recenters the view
 * when it sits at scale 1. It then counts down the latch so a waiting thread can continue.
 */
package com.evderen.mmj.seller.util;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class SwapBitmapTask implements Runnable {
    final Bitmap bitmap;

    final CountDownLatch latch;
    final CropConfirmTask owner;

    SwapBitmapTask(CropConfirmTask confirmTask, Bitmap bitmap, CountDownLatch latch) {
        this.owner = confirmTask;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Skips the swap for null or for the bitmap already in use, since recycling that one would
        // destroy the image being shown.
        if (this.bitmap != this.owner.cropper.bitmap && this.bitmap != null) {
            this.owner.cropper.cropView.setBitmap(this.bitmap, true);
            this.owner.cropper.bitmap.recycle();
            this.owner.cropper.bitmap = this.bitmap;
        }
        if (this.owner.cropper.cropView.getScale() == 1.0f) {
            this.owner.cropper.cropView.centerImage(true, true);
        }
        this.latch.countDown();
    }
}
