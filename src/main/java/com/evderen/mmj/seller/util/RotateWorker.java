/*
 * Runs on the Handler's thread: replaces the cropper's bitmap with a copy rotated by the requested
 * degrees, shows it in the crop view, and selects the first crop area and marks it dirty.
 */
package com.evderen.mmj.seller.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.CountDownLatch;

final class RotateWorker implements Runnable {
    final RotateRequest request;
    final CountDownLatch latch;

    RotateWorker(RotateRequest request, CountDownLatch latch) {
        this.request = request;
        this.latch = latch;
    }

    public final void run() {
        try {
            Matrix matrix = new Matrix();
            matrix.setRotate(request.degrees);
            // Filtering is off; a rotation of 90 or 270 degrees swaps width and height.
            Bitmap result = Bitmap.createBitmap(request.owner.bitmap, 0, 0, request.owner.bitmap.getWidth(), request.owner.bitmap.getHeight(), matrix, false);
            request.owner.bitmap = result;
            request.owner.cropView.setCropBitmap(result);
            if (request.owner.cropView.cropAreas.size() > 0) {
                request.owner.selectedItem = request.owner.cropView.cropAreas.get(0);
                request.owner.selectedItem.dirty = true;
            }
        } catch (Exception e) {
        }

        // Outside the try, so the latch is released even when rotation throws, leaving the old
        // bitmap; otherwise RotateRequest would block forever.
        latch.countDown();
    }
}
