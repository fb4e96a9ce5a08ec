/*
 * Main-thread handler for the resource update steps. Message 1 shows download progress, 2 starts
 * unzipping, 3 cancels with an error toast, and 4 opens the flash screen after installation
 * succeeded. Messages 1 to 3 come from the download task; 3 and 4 come from ResVerifyTask.
 */
package com.evderen.mmj.seller.activity;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.util.ToastUtil;

final class UpdateResHandler extends Handler {
    final UpdateResDialogActivity activity;

    UpdateResHandler(UpdateResDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int progressValue = msg.arg1;

                // Values of 100 or more are not shown.
                if (progressValue < 100) {
                    activity.progressText.setText(progressValue + "%");
                    activity.progressBar.setProgress(progressValue);
                }
                break;
            case 2:
                UpdateResDialogActivity.startUnzip(activity);
                break;
            case 3:
                UpdateResDialogActivity.cancelUpdate(activity);
                ToastUtil.showColoredToast(activity.context3, "下载异常，请重试！", 2);
                break;
            case 4:
                UpdateResDialogActivity.startFlashActivity(activity);
                break;
            default:
                break;
        }
    }
}
