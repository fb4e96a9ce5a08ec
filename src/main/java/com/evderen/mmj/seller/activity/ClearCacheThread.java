/*
 * Deletes the cache folder and then its image subfolder on its own thread, and reports success to
 * the settings handler as message 6.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.StorageUtil;

import java.io.File;
import java.io.IOException;

final class ClearCacheThread extends Thread {
    final ClearCacheDialogListener listener;

    ClearCacheThread(ClearCacheDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            //清除缓存
            File imageFileDir = StorageUtil.getStorageDir(listener.activity, "/evderen/mmj/seller/cache");
            CacheUtil.deleteRecursive(imageFileDir.getAbsolutePath(), true);
            // The image folder sits under the cache folder but is still resolved and passed for
            // deletion separately.
            imageFileDir = StorageUtil.getStorageDir(listener.activity, "/evderen/mmj/seller/cache/image");
            CacheUtil.deleteRecursive(imageFileDir.getAbsolutePath(), true);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips message 6, so after an IOException the size label keeps its old
            // value and no toast appears.
            return;
        }
        // Sent only when the folders were deleted, so the label resets to 0.0B and the success
        // toast shows.
        listener.activity.handler.sendEmptyMessage(6);
    }
}
