/*
 * Pairs a bitmap with a rotation in degrees and reports its width and height as seen after
 * rotating.
 */
package com.evderen.mmj.seller.util;

import android.graphics.Bitmap;

public final class RotatableBitmap {
    public Bitmap bitmap;
    public int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    private boolean isSideways() {
        // Rotations of 90 or 270 swap width and height, while 0 and 180 do not. Integer division
        // truncates, so 100 counts as 90.
        return (this.rotation / 90) % 2 != 0;
    }

    public final int getRotatedWidth() {
        return isSideways() ? this.bitmap.getHeight() : this.bitmap.getWidth();
    }

    public final int getRotatedHeight() {
        return isSideways() ? this.bitmap.getWidth() : this.bitmap.getHeight();
    }
}
