/*
 * Applies cache results to the settings screen on the handler's thread. Message 5 shows the
 * measured size text, and message 6 resets the label to 0.0B and shows a success toast. Other
 * codes are ignored.
 */
package com.evderen.mmj.seller.activity;

import android.os.Handler;
import android.os.Message;

import com.evderen.mmj.seller.util.ToastUtil;

final class SettingHandler extends Handler {
    final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5: {
                // A null or empty payload falls back to 0.0B, so the label does not go blank.
                if (msg.obj == null || msg.obj.toString().equals("")) {
                    activity.clearCacheText.setText("0.0B");
                } else {
                    activity.clearCacheText.setText("" + msg.obj);
                }
            }
            break;
            case 6:
                activity.clearCacheText.setText("0.0B");
                ToastUtil.showColoredToast(activity, "清除缓存成功！", 1);
                break;
        }
    }
}
