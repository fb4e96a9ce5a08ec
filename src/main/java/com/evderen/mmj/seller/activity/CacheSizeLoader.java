/*
 * Measures the cache folder and posts a readable size string to the settings activity's handler as
 * message 5. Sizes use one decimal and binary steps: B below 1024 bytes, then K, M and G. Nothing
 * is measured or sent unless loginState is 1.
 */
package com.evderen.mmj.seller.activity;

import android.os.Message;

import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.StorageUtil;

import java.io.File;
import java.text.DecimalFormat;

final class CacheSizeLoader implements Runnable {
    final SettingActivity activity;

    CacheSizeLoader(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int clearCacheType = activity.loginState;
        try {
            if (clearCacheType == 1) {
                File dir = StorageUtil.getStorageDir(activity.context, "/evderen/mmj/seller/cache");
                long sumFileSize = CacheUtil.getFolderSize(dir);
                String fileSizeString;
                DecimalFormat df = new DecimalFormat("0.0");
                // Example: 1572864 bytes is not below 1048576, so the M branch runs and 1572864 /
                // 1048576 = 1.5 is shown as 1.5M.
                if (sumFileSize < 1024) {
                    fileSizeString = df.format((double) sumFileSize) + "B";
                } else if (sumFileSize < 1048576) {
                    fileSizeString = df.format((double) sumFileSize / 1024) + "K";
                } else if (sumFileSize < 1073741824) {
                    fileSizeString = df.format((double) sumFileSize / 1048576) + "M";
                } else {
                    fileSizeString = df.format((double) sumFileSize / 1073741824) + "G";
                }
                // The handler shows the string on the activity's label, or 0.0B if it is empty.
                Message systemMsg = activity.handler.obtainMessage();
                systemMsg.what = 5;
                systemMsg.obj = fileSizeString;
                activity.handler.sendMessage(systemMsg);
            }
        } catch (Exception e) {
            // Any exception sets loginState to 2, and no size is sent.
            activity.loginState = 2;
            e.printStackTrace();
        }
    }
}
