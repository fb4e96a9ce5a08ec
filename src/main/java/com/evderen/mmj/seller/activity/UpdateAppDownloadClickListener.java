/*
 * Download button handler that dismisses the update prompt in both cases. It then either shows a
 * toast saying the SD card is unavailable or opens the download dialog.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.ToastUtil;

final class UpdateAppDownloadClickListener implements View.OnClickListener {
    final UpdateAppDialogActivity activity;

    UpdateAppDownloadClickListener(UpdateAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.updateDialog.dismiss();
        if (!CacheUtil.isSdCardMounted()) {
            ToastUtil.showColoredToast(activity.context2, "您的sd卡暂时不可用", 2);
        } else {
            UpdateAppDialogActivity.showDownloadDialog(activity);
        }
    }
}
