/*
 * Runs a resource update screen with a progress dialog. onCreate reads the url, MD5 and version
 * from the data bundle, shows the dialog and starts unzipTask on a worker thread at once.
 * startUnzip checks zipPath and either sends message 3 to the handler or shows the unzip layout
 * and posts a ResCheckTask. cancelUpdate and startFlashActivity end the screen, the latter by
 * opening FlashActivity.
 */
package com.evderen.mmj.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.UpdateDialog;

import java.io.File;

import com.c.a.b_2;

public class UpdateResDialogActivity extends BaseActivity {

    Context context3;
    ProgressBar progressBar;
    TextView progressText;
    boolean isForce;
    UpdateDialog progressDialog;
    String url, version, dataDir, unzipDir, zipPath, fileMd5;
    /**
     * Static, so all instances share it; onCreate clears it and cancelUpdate sets it.
     */
    static boolean isCancelled;
    protected int progress;
    private Thread workThread;
    LinearLayout unzipLayout;
    private final String tag = "UpdateResDialogActivity";

    // Closes the progress dialog and unzips the downloaded file, or reports a missing file to the handler
    static void startUnzip(UpdateResDialogActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // zipPath must be set by this point; a null path makes the File constructor throw
        // NullPointerException.
        if (!new File(activity.zipPath).exists()) {
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.unzipLayout.setVisibility(View.VISIBLE);
            // post queues ResCheckTask on the UI thread, after the layout just made visible.
            activity.unzipLayout.post(new ResCheckTask(activity));
        }
    }

    static void cancelUpdate(UpdateResDialogActivity activity) {
        isCancelled = true;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.finish();
    }

    static void startFlashActivity(UpdateResDialogActivity activity) {
        activity.startActivity(new Intent(activity.context, FlashActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_update_resource);
        context3 = this;
        isCancelled = false;

        Bundle b = getIntent().getBundleExtra("data");
        isForce = b.getBoolean("isForce");
        url = b.getString("url");
        fileMd5 = b.getString("fileMD5");
        version = b.getString("version");
        unzipLayout = (LinearLayout) findViewById(R.id.llUnzip);

        // In a new instance progressDialog is still null, so this branch always runs in onCreate
        // and the work thread starts once per creation.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new UpdateDialog(context3, new UpdateResCancelCallback(this));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            Button cancel = progressDialog.cancelButton;
            if (isForce) {
                cancel.setVisibility(View.GONE);
            }
            progressDialog.setOnKeyListener(new UpdateResKeyListener(this));
            progressBar = progressDialog.progressBar;
            progressText = progressDialog.progressText;

            workThread = new Thread(this.unzipTask);
            workThread.start();
        }
    }

    /**
     * Built at construction, before onCreate starts the thread that uses unzipTask.
     */
    Handler handler = new UpdateResHandler(this);
    private Runnable unzipTask = new ResZipDownloadTask(this);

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
