package com.evderen.mmj.seller.view.albumSelectImage;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** Memory cache of decoded covers, sized in bytes. */
final class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageLoader loader;

    BitmapLruCache(ImageLoader loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
