/*
 * Downloads the web resource zip for activity.version into a .tmp file in the storage cache,
 * reporting progress to the activity's handler. The file is renamed to its final name only after
 * its MD5 equals fileMd5. Handler messages are 1 with the percent in arg1, 2 when a verified zip
 * is ready for unzipping, and 3 on a failed check or an I/O error. The resulting paths are written
 * to unzipDir, dataDir and zipPath, which ResVerifyTask later reads. An existing zip skips
 * straight to message 2, and an unmounted card only shows a toast.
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

final class ResZipDownloadTask implements Runnable {
    final UpdateResDialogActivity activity;

    ResZipDownloadTask(UpdateResDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String fileName = "resData_" + activity.version + ".zip";
            // Example: a version of 12 gives resData_12.zip and resData_12.zip.tmp.
            String timeName = fileName + ".tmp";
            if (CacheUtil.isSdCardMounted()) {
                File dirsRoot = StorageUtil.getStorageDir(activity.context3, "/evderen/mmj/seller/cache/webResource/");
                activity.unzipDir = dirsRoot.getAbsolutePath() + "/";
                // dataDir holds the temporary file's full path, not a directory.
                activity.dataDir = activity.unzipDir + timeName;

                activity.zipPath = activity.unzipDir + fileName;

                // 检查文件,如果不存在则去下载
                File tempFile = new File(activity.zipPath);
                if (!tempFile.exists()) {

                    File timeFile = new File(activity.dataDir);
                    // Creating the stream truncates any earlier partial .tmp file, so each attempt
                    // restarts from the first byte.
                    FileOutputStream fos = new FileOutputStream(timeFile);
                    HttpURLConnection httpConn = null;
                    InputStream is = null;
                    try {

                    URL url = new URL(activity.url);
                    httpConn = (HttpURLConnection) url.openConnection();
                    httpConn.setRequestMethod("GET");
                    httpConn.connect();

                    // This is -1 when the length header is missing. Progress then reports 0, and
                    // the length is read again on each pass.
                    long totalLength = httpConn.getContentLength();
                    is = httpConn.getInputStream();
                    byte buffer[] = new byte[1024];
                    long currentLength = 0L;
                    // The loop stops at end of stream or once the static isCancelled flag is set;
                    // stopping through the flag sends no message.
                    do {
                        int lenx = is.read(buffer);
                        currentLength = currentLength + lenx;
                        if (totalLength > 0L) {
                            // Example: 300000 of 1200000 bytes gives 0.25 * 100 = 25.
                            activity.progress = (int) (((float) currentLength / (float) totalLength) * 100);
                        } else {
                            totalLength = httpConn.getContentLength();
                            activity.progress = 0;
                        }

                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = activity.progress;
                        activity.handler.sendMessage(msg);

                        // 读取完毕后校验MD5再重命名
                        if (lenx <= 0) {
                            // A missing fileMd5 counts as a mismatch and leaves the .tmp file in
                            // place.
                            if (activity.fileMd5 == null || !Md5Util.md5OfFile(activity.dataDir).equals(activity.fileMd5)) {
                                activity.handler.sendEmptyMessage(3);
                            } else {
                                // If the rename fails, no message is sent.
                                if (timeFile.renameTo(tempFile)) {
                                    activity.handler.sendEmptyMessage(2);
                                }
                            }
                            break;
                        }
                        fos.write(buffer, 0, lenx);
                    } while (!UpdateResDialogActivity.isCancelled);
                    } finally {
                        // Each close step sits in its own finally, so the connection is still
                        // disconnected if an earlier close throws.
                        try {
                            fos.close();
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } finally {
                                if (httpConn != null) {
                                    httpConn.disconnect();
                                }
                            }
                        }
                    }
                } else {
                    // 文件已存在，直接开始检查资源
                    activity.handler.sendEmptyMessage(2);
                }
            } else {
                ToastUtil.showColoredToast(activity.context3, "您的sd卡暂时不可用", 2);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        }
    }
}
