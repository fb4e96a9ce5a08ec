/*
 * Worker-side half of a rotation: posts a RotateWorker to the cropper's Handler and blocks until
 * it releases the latch, so runWithProgress sends 2001 only after the rotated bitmap is in place.
 */
package com.evderen.mmj.seller.util;

import java.util.concurrent.CountDownLatch;

final class RotateRequest implements Runnable {
    final AvatarCropper owner;
    final float degrees;

    RotateRequest(AvatarCropper owner, float degrees) {
        this.owner = owner;
        this.degrees = degrees;
    }

    public final void run() {
        CountDownLatch latch = new CountDownLatch(1);
        owner.handler.post(new RotateWorker(this, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
