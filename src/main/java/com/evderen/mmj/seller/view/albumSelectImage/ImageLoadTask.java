package com.evderen.mmj.seller.view.albumSelectImage;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

/** Decodes one image at the view's size, caches it and posts it to the UI handler. */
final class ImageLoadTask implements Runnable {
    final ImageLoader loader;
    final ImageView imageView;
    final String path;

    ImageLoadTask(ImageLoader loader, ImageView imageView, String path) {
        this.loader = loader;
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void run() {
        ImageLoader.ImageSize size = ImageLoader.getImageViewSize(loader, imageView);
        Bitmap bitmap = loader.decodeSampled(path, size.width, size.height);
        ImageLoader.addBitmapToCache(loader, path, bitmap);
        ImageLoader.LoadResult result = loader.new LoadResult();
        result.bitmap = bitmap;
        result.imageView = imageView;
        result.path = path;
        Message message = Message.obtain();
        message.obj = result;
        loader.uiHandler.sendMessage(message);
        // Lets the dispatcher start the next task.
        loader.threadPermits.release();
    }
}
