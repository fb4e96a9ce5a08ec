/*
 * Downloads the update APK on a background thread into a .tmp file next to its final name. It
 * reports progress to the activity's updateHandler and moves the file to its final name only after
 * its MD5 equals the activity's fileMd5. Handler messages are 1 for progress, with the percent in
 * arg1; 2 for a verified file ready to install; and 3 for a failed check or an I/O error. The
 * activity's version, apkUrl, fileMd5 and context2 must be set before run. Run writes
 * downloadedFilePath, apkFilePath and apkFileName back onto the activity. An APK already present
 * under the final name is installed at once, without a download or MD5 check.
 */
package com.evderen.mmj.seller.activity;

import android.os.Message;

import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.Md5Util;
import com.evderen.mmj.seller.util.StorageUtil;
import com.evderen.mmj.seller.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadTask implements Runnable {
    final UpdateAppDialogActivity activity;

    ApkDownloadTask(UpdateAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Both names carry the version, so the exists check below only matches a file for this
            // version.
            String fileName = "mmj" + activity.version + ".apk";
            String timeName = "mmj" + activity.version + ".tmp";
            // The paths are set only when the SD card is mounted; otherwise apkFilePath keeps
            // whatever value it already had, and the check below decides.
            if (CacheUtil.isSdCardMounted()) {
                File dirsRoot = StorageUtil.getStorageDir(activity.context2, "/evderen/mmj/seller/cache/apk/");
                activity.downloadedFilePath = dirsRoot.getAbsolutePath() + "/";
                activity.apkFilePath = activity.downloadedFilePath + fileName;
                activity.apkFileName = activity.downloadedFilePath + timeName;
            }

            if (activity.apkFilePath == null || activity.apkFilePath == "") {
                ToastUtil.showColoredToast(activity.context2, "您的sd卡暂时不可用", 2);
            } else {
                File tempFile = new File(activity.apkFilePath);
                // In this task a file reaches the final name only through the rename after the MD5
                // check.
                if (!tempFile.exists()) {
                    File timeFile = new File(activity.apkFileName);
                    // Creating the stream truncates any earlier partial .tmp file, so each attempt
                    // restarts from the first byte.
                    FileOutputStream fos = new FileOutputStream(timeFile);
                    HttpURLConnection httpConn = null;
                    InputStream is = null;
                    try {

                    URL url = new URL(activity.apkUrl);
                    httpConn = (HttpURLConnection) url.openConnection();
                    httpConn.setRequestMethod("GET");
                    httpConn.connect();

                    // getContentLength returns -1 when the server sends no length. Progress then
                    // reports 0, and the length is read again on each pass.
                    long totalLength = httpConn.getContentLength();
                    is = httpConn.getInputStream();
                    byte buffer[] = new byte[1024];
                    long currentLength = 0L;
                    // The loop runs until read reports end of stream or the static exitRequested
                    // flag is set. Exiting through the flag sends no end message.
                    do {
                        int lenx = is.read(buffer);
                        currentLength = currentLength + lenx;
                        if (totalLength > 0L) {
                            // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50.
                            activity.progressValue = (int) (((float) currentLength / (float) totalLength) * 100f);
                        } else {
                            totalLength = httpConn.getContentLength();
                            activity.progressValue = 0;
                        }

                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = activity.progressValue;
                        activity.updateHandler.sendMessage(msg);

                        // end of stream: verify the download before moving it into place
                        if (lenx <= 0) {
                            // A null fileMd5 counts as a failed check, so the file is not moved to
                            // its final name without a known hash.
                            if (activity.fileMd5 == null || !Md5Util.md5OfFile(activity.apkFileName).equals(activity.fileMd5)) {
                                activity.updateHandler.sendEmptyMessage(3);
                            } else {
                                // If the rename fails, no message is sent.
                                if (timeFile.renameTo(tempFile)) {
                                    activity.updateHandler.sendEmptyMessage(2);
                                }
                            }
                            break;
                        }
                        fos.write(buffer, 0, lenx);
                    } while (!UpdateAppDialogActivity.exitRequested);
                    } finally {
                        // The nested finally makes disconnect run even if closing a stream throws.
                        try {
                            fos.close();
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            if (httpConn != null) {
                                httpConn.disconnect();
                            }
                        }
                    }
                } else {
                    // closeAndExit runs before installApk, the same order the handler uses for
                    // message 2.
                    UpdateAppDialogActivity.closeAndExit(activity);
                    UpdateAppDialogActivity.installApk(activity);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Both exception kinds end the same way, with message 3.
            activity.updateHandler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            activity.updateHandler.sendEmptyMessage(3);
        }
    }
}
