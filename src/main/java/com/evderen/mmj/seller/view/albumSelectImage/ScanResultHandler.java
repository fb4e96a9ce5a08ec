package com.evderen.mmj.seller.view.albumSelectImage;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the end of the folder scan on the UI thread: shows the first folder and builds the
 * folder popup.
 */
final class ScanResultHandler extends Handler {
    final SelectImageActivity activity;

    ScanResultHandler(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
        SelectImageActivity.showImages(activity);
        SelectImageActivity.initDirPopupWindow(activity);
    }
}
