/*
 * Turns the result codes from ShareActionListener into coloured toasts and closes the dialog: 0 is
 * failure, 3 is cancel and 1 is success. Any other code is ignored and leaves the dialog open.
 */
package com.evderen.mmj.seller.view;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.util.ToastUtil;

/**
 * 分享结果的回调函数
 */
final class ShareResultHandler extends Handler {

    final ShareDialog dialog;

    ShareResultHandler(ShareDialog d) {
        dialog = d;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: { // 失败
                // The failure toast shows only when an exception message arrived. It displays the
                // share_failed string, not that message. The dialog is closed in both cases.
                if (msg.obj != null) {
                    String expName = dialog.activity
                            .getString(R.string.share_failed);
                    ToastUtil.showColoredToast(dialog.activity,
                            expName + "  ",
                            2);
                }
                dialog.dismiss();
            }
            break;
            case 3: { // 取消
                // The cancel toast always shows and has no extra detail.
                String expName = dialog.activity
                        .getString(R.string.share_canceled);
                ToastUtil.showColoredToast(dialog.activity,
                        expName + "  ",
                        3);

                dialog.dismiss();
            }
            break;
            case 1: { // 分享成功
                // Marks the dialog as having shared. Once set, it stays true for that dialog.
                if (!dialog.shared) dialog.shared = true;

                String expName = dialog.activity
                        .getString(R.string.share_completed);
                ToastUtil.showColoredToast(dialog.activity, expName + "  ",
                        1);

                dialog.dismiss();
            }
            break;
        }
    }
}
