/*
 * Main-thread handler for the APK download task. Message 1 updates the percent text and progress
 * bar, 2 installs the verified APK, and 3 reports a failed download with a toast. Other codes are
 * ignored.
 */
package com.evderen.mmj.seller.activity;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.util.ToastUtil;

final class UpdateAppHandler extends Handler {
    final UpdateAppDialogActivity activity;

    UpdateAppHandler(UpdateAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int progressValue = msg.arg1;

                // A value of 100 or more leaves the last shown percent in place.
                if (progressValue < 100) {
                    activity.progressText.setText(progressValue + "%");
                    activity.progressBar.setProgress(progressValue);
                }
                break;
            case 2:
                // Both end states call closeAndExit first, then install or show the error toast.
                UpdateAppDialogActivity.closeAndExit(activity);
                // 开始安装
                UpdateAppDialogActivity.installApk(activity);
                break;
            case 3:
                UpdateAppDialogActivity.closeAndExit(activity);
                ToastUtil.showColoredToast(activity.context2, "下载异常，请重试！", 2);
                break;
            default:
                break;
        }
    }
}
