package com.evderen.mmj.seller.view.albumSelectImage;

import android.os.Handler;
import android.os.Message;

/**
 * Sets a loaded cover on the UI thread, unless the (recycled) view now waits for another path.
 */
final class ImageResultHandler extends Handler {
    ImageResultHandler(ImageLoader loader) {
    }

    @Override
    public void handleMessage(Message msg) {
        ImageLoader.LoadResult result = (ImageLoader.LoadResult) msg.obj;
        if (result.path.equals(result.imageView.getTag())) {
            result.imageView.setImageBitmap(result.bitmap);
        }
    }
}
