/*
 * Queries the media store for jpeg and png paths, oldest modified first, and builds one DirInfo
 * per parent folder, counting its images by file name. The folder with the most images becomes the
 * activity's current folder. When done it clears the seen-folder set and sends 0x110 to the
 * activity's handler, also when the query returned null.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Off the UI thread: finds the folders holding jpeg/png images, one DirInfo each, and picks the
 * folder with the most images to show first; then tells activity.handler.
 */
final class ImageScanRunnable implements Runnable {
    final SelectImageActivity activity;

    ImageScanRunnable(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File parent = new File(path).getParentFile();
                // loadedPaths.add is false for a folder already seen, so each folder is listed
                // once and its cover is its first row in date order.
                if (parent == null || !activity.loadedPaths.add(parent.getAbsolutePath())) {
                    continue;
                }
                String[] names = parent.list(new ImageNameFilter(activity));
                // list returns null when the folder cannot be read; such folders are left out.
                if (names == null) {
                    continue;
                }
                DirInfo dir = new DirInfo();
                dir.dirPath = parent.getAbsolutePath();
                dir.folderPath = dir.dirPath;
                dir.coverPath = path;
                dir.imageCount = names.length;
                activity.albumList.add(dir);
                // Strictly greater, so on a tie the folder met first stays current.
                if (dir.imageCount > activity.imageCount) {
                    activity.imageCount = dir.imageCount;
                    activity.currentDir = parent;
                    activity.currentDirPath = dir.dirPath;
                }
            }
            cursor.close();
        }
        SelectImageActivity.clearLoadedPaths(activity, activity.loadedPaths);
        activity.handler.sendEmptyMessage(0x110);
    }
}
