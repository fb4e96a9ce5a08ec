package com.evderen.mmj.seller.view.albumSelectImage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The loader's queue thread: each message hands the next queued task to the pool, at most
 * threadCount at a time.
 */
final class DispatcherThread extends Thread {
    final ImageLoader loader;

    DispatcherThread(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Looper.prepare();
        loader.workerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loader.executor.execute(loader.pollTask());
                try {
                    loader.threadPermits.acquire();
                } catch (InterruptedException e) {
                    // ignored
                }
            }
        };
        loader.handlerReady.release();
        Looper.loop();
    }
}
