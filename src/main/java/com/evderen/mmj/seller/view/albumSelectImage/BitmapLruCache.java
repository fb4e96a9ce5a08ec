/*
 * Weighs each cached cover by its pixel bytes, so maxSize counts bytes, not entries.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** Memory cache of decoded covers, sized in bytes. */
final class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(ImageLoader loader, int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Row bytes times height, e.g. 100×100 ARGB_8888 is 400 × 100 = 40,000.
        return value.getRowBytes() * value.getHeight();
    }
}
