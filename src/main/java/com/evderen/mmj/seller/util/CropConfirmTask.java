/*
 * Runs on a worker thread: posts a SwapBitmapTask carrying the cropper's current bitmap to the
 * Handler, blocks until the latch is counted down, then runs the cropper's onCropDone task on this
 * thread.
 */
package com.evderen.mmj.seller.util;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

public final class CropConfirmTask implements Runnable {
    final AvatarCropper cropper;

    public CropConfirmTask(AvatarCropper cropper) {
        this.cropper = cropper;
    }

    public final void run() {
        CountDownLatch latch = new CountDownLatch(1);
        Bitmap newImage = cropper.bitmap;
        cropper.handler.post(new SwapBitmapTask(this, newImage, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        cropper.onCropDone.run();
    }
}
