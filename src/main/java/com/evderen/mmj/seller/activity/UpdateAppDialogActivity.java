/*
 * Offers an app update, then downloads and installs the new package. onCreate reads the update
 * details from the data bundle and shows a ConfirmDialog. Static helpers take the activity:
 * showDownloadDialog shows an UpdateDialog and runs downloadTask on a new thread, installApk opens
 * the package installer for apkFilePath, and closeAndExit dismisses both dialogs and finishes.
 * With isForce set, the cancel buttons of both dialogs are hidden.
 */
package com.evderen.mmj.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderen.mmj.seller.view.ConfirmDialog;
import com.evderen.mmj.seller.view.UpdateDialog;

import java.io.File;

import com.c.a.b_2;

public class UpdateAppDialogActivity extends BaseActivity {

    Context context2;
    ProgressBar progressBar;
    TextView progressText;
    ConfirmDialog updateDialog;
    UpdateDialog progressDialog;
    boolean isForce;
    String apkUrl, version, downloadedFilePath, apkFilePath, fileMd5;
    Thread downloadThread;
    /**
     * Static, so all instances share it; onCreate clears it and closeAndExit sets it.
     */
    static boolean exitRequested;
    protected int progressValue;
    private int downloadStatus = 0;
    private int retryCount = 1;
    private final String tag = "UpdateAppDialogActivity";

    static void closeAndExit(UpdateAppDialogActivity activity) {
        exitRequested = true;
        if (activity.updateDialog != null && activity.updateDialog.isShowing()) {
            activity.updateDialog.dismiss();
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.finish();
    }

    static void installApk(UpdateAppDialogActivity activity) {
        File file = new File(activity.apkFilePath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            activity.context2.startActivity(intent);
        }
    }

    /**
     * True while either the confirm dialog or the progress dialog is on screen.
     */
    final boolean isAnyDialogShowing() {
        if (updateDialog != null && updateDialog.isShowing()) {
            return true;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }
        return false;
    }

    static void showDownloadDialog(UpdateAppDialogActivity activity) {
        // Returns without doing anything while the confirm dialog is still showing, so that dialog
        // must be dismissed first. The same check keeps a second download thread from starting
        // while the progress dialog is up.
        if (!activity.isAnyDialogShowing()) {
            activity.progressDialog = new UpdateDialog(activity.context2, new UpdateAppCancelCallback(activity));
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();

            Button cancel = activity.progressDialog.cancelButton;
            if (activity.isForce) {
                cancel.setVisibility(View.GONE);
            }
            activity.progressDialog.setOnKeyListener(new UpdateAppBackKeyListener(activity));
            activity.progressBar = activity.progressDialog.progressBar;
            activity.progressText = activity.progressDialog.progressText;
            activity.downloadThread = new Thread(activity.downloadTask);
            activity.downloadThread.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context2 = this;
        exitRequested = false;

        // The data bundle must be present, or getBoolean on null throws NullPointerException.
        Bundle b = getIntent().getBundleExtra("data");
        isForce = b.getBoolean("isForce");
        apkUrl = b.getString("ApkUrl");
        version = b.getString("version");
        fileMd5 = b.getString("fileMD5");

        String title = b.getString("desc") + "\n版本号：" + b.getString("version");
        String desc = "版本描述：\n" + b.getString("versionDesc");

        if (!isAnyDialogShowing()) {
            updateDialog = new ConfirmDialog(context2, title, desc, "暂不升级", "确定升级",
                                             new UpdateAppDownloadClickListener(this), new UpdateAppRetryClickListener(this));
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();

            Button cancel = updateDialog.noButton;
            if (isForce) {
                cancel.setVisibility(View.GONE);
            }
            updateDialog.setOnKeyListener(new UpdateAppKeyListener(this));
        }
    }

    /**
     * Initialised at construction, before onCreate, so both exist by the time showDownloadDialog
     * starts the thread.
     */
    Handler updateHandler = new UpdateAppHandler(this);
    Runnable downloadTask = new ApkDownloadTask(this);
    String apkFileName;

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(tag);
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a(tag);
        b_2.b(this);
    }
}
