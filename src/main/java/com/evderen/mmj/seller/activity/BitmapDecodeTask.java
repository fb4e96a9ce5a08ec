/*
 * Decodes the image at path off the main thread. Only when decoding succeeds does it send message
 * 10, carrying the path, to the activity's handler; a failed decode sends nothing.
 */
package com.evderen.mmj.seller.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

final class BitmapDecodeTask implements Runnable {
    final AvatarPhotoDialogActivity activity;
    final String path;

    BitmapDecodeTask(AvatarPhotoDialogActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        // 只有能解码成图片的路径才发送
        Bitmap b = BitmapFactory.decodeFile(path);
        if (b != null) {
            Message msg = new Message();
            msg.what = 10;
            msg.obj = path;
            activity.handler.sendMessage(msg);
        }
    }
}
