/*
 * Runs face detection on a copy of the cropper's bitmap scaled down to at most 256 pixels wide. It
 * then posts a FaceResultTask to the cropper's handler. The fields carry the image matrix, face
 * count and inverse scale to that posted task.
 */
package com.evderen.mmj.seller.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

final class FaceDetectTask implements Runnable {
    int faceCount;
    FaceDetector.Face[] faces;
    Matrix imageMatrix;
    final AvatarCropper owner;
    float scale;

    FaceDetectTask(AvatarCropper avatarCropperBase) {
        this.owner = avatarCropperBase;
        this.scale = 1.0f;
        this.faces = new FaceDetector.Face[3];
    }

    @Override
    public void run() {
        Bitmap scaledBitmap;
        this.imageMatrix = this.owner.cropView.getImageMatrix();
        if (this.owner.bitmap == null) {
            scaledBitmap = null;
        } else {
            // For example, a 1024-wide bitmap gets scale 0.25, while narrower bitmaps keep 1.0 and
            // are copied at full size.
            if (this.owner.bitmap.getWidth() > 256) {
                this.scale = ((float) 256) / ((float) this.owner.bitmap.getWidth());
            }
            Matrix matrix = new Matrix();
            matrix.setScale(this.scale, this.scale);
            scaledBitmap = Bitmap.createBitmap(this.owner.bitmap, 0, 0, this.owner.bitmap.getWidth(), this.owner.bitmap.getHeight(), matrix, true);
        }
        // Inverted so the value maps detected coordinates back to the original size, turning 0.25
        // into 4.0.
        this.scale = 1.0f / this.scale;
        if (scaledBitmap != null) {
            this.faceCount = new FaceDetector(scaledBitmap.getWidth(), scaledBitmap.getHeight(), this.faces.length).findFaces(scaledBitmap, this.faces);
        }
        // Recycles only the temporary copy, never the owner's bitmap, which createBitmap may
        // return unchanged.
        if (!(scaledBitmap == null || scaledBitmap == this.owner.bitmap)) {
            scaledBitmap.recycle();
        }
        this.owner.handler.post(new FaceResultTask(this));
    }
}
