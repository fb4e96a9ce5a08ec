/*
 * Settles the image path after a photo result and passes it to PhotoDialogActivity.processImage.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

final class PhotoDialogLoadTitleRunnable implements java.lang.Runnable {
  private final PhotoDialogActivity activity;
  private final Intent data;

  PhotoDialogLoadTitleRunnable(PhotoDialogActivity activity, Intent data) {
    this.activity = activity;
    this.data = data;
  }

  @Override
  public void run() {
    // With no returned URI, the title column at cameraUri is read into cameraFilePath. If there
    // are several rows, the last one wins.
    if (data == null || data.getData() == null) {
      String[] cameraPath = {MediaStore.Images.Media.TITLE};
      Cursor cursor = activity.getContentResolver().query(activity.cameraUri, cameraPath, null, null, null);
      if (cursor.moveToFirst()) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          cursor.moveToPosition(i);
          activity.cameraFilePath = cursor.getString(0);
        }
      }
      cursor.close();
    }

    // This runs on both paths, so when a URI is returned the existing cameraFilePath is passed on
    // unchanged.
    activity.processImage(activity.cameraFilePath);
  }
}
