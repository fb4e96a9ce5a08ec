/*
 * Finishes the avatar picker with cameraPath, first filling it from the media store when the
 * result intent carries no data URI.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

final class ImageTitleQueryTask implements Runnable {
    final AvatarPhotoDialogActivity activity;
    final Intent intent;

    ImageTitleQueryTask(AvatarPhotoDialogActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // With no result data, the photo is looked up through cameraUri. The TITLE of the last row
        // wins, because each row overwrites cameraPath.
        if (intent == null || intent.getData() == null) {
            String[] projection = {MediaStore.Images.Media.TITLE};
            Cursor cursor = activity.getContentResolver().query(activity.cameraUri, projection, null,
                    null, null);
            // An empty cursor leaves cameraPath unchanged.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    activity.cameraPath = cursor.getString(0);
                }
            }
            cursor.close();
        }
        activity.finishWithResult(activity.cameraPath);
    }
}
