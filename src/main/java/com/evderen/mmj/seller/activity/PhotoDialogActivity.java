/*
 * Shows a bottom sheet offering camera, album or cancel, and turns the user's choice into image
 * paths posted to whoever opened it. Album picks come back to onActivityResult as request 2,
 * camera shots as 3 and crops as 4. In single-image mode, processImage turns the picture upright
 * by its EXIF rotation and then messages PhotoDialogHandler, which either opens CropImageActivity
 * or calls returnImages. returnImages posts a SelectionEvent tagged with the caller's srcHashCode
 * on EventBus and closes the dialog. The intent extras read in onCreate fix cropping, the caller
 * tag and single or multiple selection for the whole run.
 */
package com.evderen.mmj.seller.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import com.analytics.agent.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.albumSelectImage.SelectImageActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 拍照/相册选择对话框
 */
public class PhotoDialogActivity extends BaseActivity {
    @Bind(R.id.dialog_view_top)
    View dialogViewTop;
    @Bind(R.id.btn_take_photo)
    MyTextView btnTakePhoto;
    @Bind(R.id.btn_from_album)
    MyTextView btnFromAlbum;
    @Bind(R.id.btn_cancel)
    MyTextView btnCancel;
    @Bind(R.id.llBottom)
    LinearLayout llBottom;

    /**
     * Content Uri of the MediaStore row inserted each time the camera is launched.
     */
    Uri cameraUri;
    /**
     * Full path the camera is asked to write to, set again on each take-photo click.
     */
    String cameraFilePath;
    int pendingFlag;
    private String selectedPath;// 裁切后返回的图片路径
    private boolean needCut;        // 是否需要裁切图片
    private File photoFile;
    /**
     * Caller tag copied into every SelectionEvent; 0 means no extra was given, and then no event
     * is posted.
     */
    private int srcHashCode;
    /**
     * Built with the activity, so the Handler's no-arg constructor binds it to the looper of the
     * thread that creates the activity, and messages from processImage are handled there.
     */
    protected PhotoDialogHandler handler = new PhotoDialogHandler(this);
    /**
     * Runs the post-camera work for request 3 off the main thread; a cached pool adds threads as
     * needed.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private int imageSelected = 0;
    private int imageMaxSelected = 9;
    private int selectReason = 0; //0：多选后直接返回，1：单选后处理图片
    private final String tag = "PhotoDialogActivity";

    /**
     * Holds only a weak reference to the activity so queued messages do not keep a closed dialog
     * in memory; a message that arrives after the activity is collected is dropped.
     */
    static final class PhotoDialogHandler extends Handler {
        WeakReference<PhotoDialogActivity> activityRef;

        PhotoDialogHandler(PhotoDialogActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PhotoDialogActivity activity = activityRef.get();
            if (activity == null) return;
            try {
                String path = null;
                switch (msg.what) {
                    case 10: // 图片处理完成
                        path = (String) msg.obj;
                        // With cropping on, a non-empty path goes to CropImageActivity as request
                        // 4, and its result returns through onActivityResult. An empty path leaves
                        // the dialog open.
                        if (activity.needCut) {
                            if (!TextUtils.isEmpty(path)) {
                                Intent intent2 = new Intent(activity.context, CropImageActivity.class);
                                intent2.putExtra("path", path);
                                activity.startActivityForResult(intent2, 4);
                            }
                        } else {
                            // Without cropping, the single path is wrapped in a list and returned
                            // directly, which also finishes the activity.
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(path);
                            activity.returnImages(paths);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the fade pair as the dialog opens; finish applies the same pair on close.
        overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
        setContentView(R.layout.activity_photo_dialog);
        ButterKnife.bind(this);
        // Defaults when extras are missing: no crop, caller tag 0, and reason 0, which returns the
        // picked paths as they are.
        needCut = getIntent().getBooleanExtra("isNeedCut", false);
        srcHashCode = getIntent().getIntExtra("srcHashCode", 0);
        selectReason = getIntent().getIntExtra("whySelectImage", 0);
        // Single-image mode caps the album at one pick; otherwise up to 9 can be chosen.
        if (selectReason == 1) {
            imageSelected = 0;
            imageMaxSelected = 1;
        }

        // Queued with zero delay instead of run here, so the slide-in starts after onCreate
        // returns and the layout is in place.
        llBottom.postDelayed(new PhotoDialogSlideInRunnable(this), 0);
    }

    @OnClick(R.id.dialog_view_top)
    public void onTopClick() {
        finish();
    }

    /**
     * 拍照
     */
    @OnClick(R.id.btn_take_photo)
    public void onTakePhotoClick() {
        // Names the photo after the current time to the second in the pattern yyyyMMdd_HHmmss plus
        // ".jpg", so two shots taken in the same second get the same name.
        String date = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String filename = date + ".jpg";
        cameraFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename;
        try {
            Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
            File file = new File(cameraFilePath);
            // Parent folders are created before the camera writes there.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.TITLE, cameraFilePath);
            // 告诉Camera app输出，使用EXTRA_OUTPUT参数
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // The camera is handed the plain file Uri of cameraFilePath as its output target.
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // The result returns as request 3.
            startActivityForResult(intent2, 3);
        } catch (Exception e) {
            // Any failure in the steps above shows a toast instead of crashing the dialog.
            e.printStackTrace();
            ToastUtil.showColoredToast(this, "无法打开相机", 3);
        }
    }

    /**
     * 从相册选取
     */
    @OnClick(R.id.btn_from_album)
    public void onFromAlbumClick() {
        // Passes the count already chosen and the cap so SelectImageActivity can limit the
        // selection; the reply returns as request 2.
        Intent intent = new Intent(this, SelectImageActivity.class);
        intent.putExtra("imageSelected", imageSelected);
        intent.putExtra("imageMaxSelected", imageMaxSelected);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        finish();
    }

    /**
     * 按图片的旋转角度旋转并回写图片，然后通知处理完成
     */
    void processImage(String path) {
        // Decodes a down-sampled copy and reads the EXIF rotation. If the picture cannot be
        // decoded, no message is sent and the dialog stays open.
        Bitmap bitmap = AppUtils.decodeSampledBitmap(path);
        int orientation = AppUtils.getExifRotation(path);
        if (bitmap != null) {
            // Zero rotation skips the rewrite and the file on disk is used as it is.
            if (orientation != 0) {
                bitmap = AppUtils.rotateBitmap(orientation, bitmap);
                if (bitmap != null) {
                    // photoFile uses the same path, so the upright image replaces the original
                    // file in place.
                    photoFile = new File(path);
                    if (!photoFile.exists()) {
                        photoFile.getParentFile().mkdirs();
                    }
                    // The original is set aside until the upright picture is saved under its name,
                    // and put back if saving fails.
                    File original = new File(path + ".orig");
                    photoFile.renameTo(original);
                    try {
                        AppUtils.saveBitmap(this.context, photoFile.getAbsolutePath(), bitmap, photoFile);
                        // The save succeeded, so the set-aside copy is discarded.
                        original.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The half-written file is removed before the original takes back its
                        // name.
                        photoFile.delete();
                        original.renameTo(photoFile);
                    }
                }
            }

            // Reached with or without rotation, but a rotation that yields null sends nothing.
            // Message 10 carries the unchanged path, because the upright image was written in
            // place.
            if (bitmap != null) {
                Message message = new Message();
                message.what = 10;
                message.obj = path;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:// 选择图片的返回值
                // A cancelled pick or an empty list does nothing and keeps the dialog open.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("images");
                    if (paths != null && paths.size() > 0) {
                        // Reason 0 returns the whole list; reason 1 uses only the first path and
                        // processes it on this thread.
                        if (selectReason == 0)
                            returnImages(paths);
                        else if (selectReason == 1) {
                            String path = paths.get(0);
                            processImage(path);
                        }
                    }
                }
                break;
            case 3: //拍照完的返回值
                if (RESULT_OK == resultCode) {
                    // On success, the result intent is handed to a worker on the executor.
                    executor.execute(new PhotoDialogLoadTitleRunnable(this, data));
                }
                break;
            case 4: //裁切完的返回值
                if (RESULT_OK == resultCode && data != null) {
                    // A crop result is dropped with a toast when the SD card is not mounted.
                    if (!CacheUtil.isSdCardMounted()) {
                        ToastUtil.showColoredToast(this, "您的sd卡暂时不可用", 3);
                        break;
                    }
                    selectedPath = data.getStringExtra("path");
                    // A missing or empty cropped path returns nothing and leaves the dialog open.
                    if (selectedPath != null && !"".equals(selectedPath)) {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(selectedPath);
                        returnImages(paths);
                    }
                }
                break;
        }
    }

    /**
     * 发送图片选中通知
     *
     * @param paths 路径
     */
    public final void returnImages(ArrayList<String> paths) {
        // The event is posted only when there is at least one path and a nonzero caller tag, but
        // finish runs in every case.
        if (paths != null && paths.size() > 0 && srcHashCode != 0) {
            SelectionEvent event = new SelectionEvent();
            event.srcHashCode = srcHashCode;
            event.paths = paths;
            EventBus.getDefault().post(event);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and pause are reported under the same page name that onResume starts.
        AnalyticsAgent.onPageEnd("PhotoDialogActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("PhotoDialogActivity");
        AnalyticsAgent.onResume(this);
    }
}
