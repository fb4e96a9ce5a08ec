/*
 * Lets the user pick a picture by camera or from the gallery and reports its path in a
 * SelectionEvent. Camera and gallery results reach onActivityResult under request codes 3 and 2
 * and are passed to tasks on a cached thread pool. handlePickedPhoto rights a rotated picture and
 * sends its path to UiHandler as message 10 on the handler's thread. Depending on the isNeedCut
 * extra, UiHandler either opens CropImageActivity under request code 4 or calls finishWithResult.
 * The crop result also ends at finishWithResult.
 */
package com.evderen.mmj.seller.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.MyTextView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import de.greenrobot.event.EventBus;

public class AvatarPhotoDialogActivity extends BaseActivity {
  protected UiHandler handler = new UiHandler(this);
  private final String tag = "AvatarPhotoDialogActivity";

  int resultCode;
  /**
   * Path returned by the crop screen in the request code 4 branch.
   */
  private String cropPath;
  /**
   * Full path the camera is told to write to, set by onTakePhotoClick.
   */
  String cameraPath;
  File photoFile;
  /**
   * Media store row inserted just before the camera is launched.
   */
  Uri cameraUri;
  /**
   * Runs the decode and query tasks off the main thread; a cached pool starts a new thread
   * whenever none is idle.
   */
  private ExecutorService executor = Executors.newCachedThreadPool();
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
   * From the isNeedCut extra, default false; when true each picked picture goes through the crop
   * screen before the result is reported.
   */
  private boolean needCut;
  /**
   * From the srcHashCode extra, default 0. finishWithResult posts its event only when this is
   * nonzero.
   */
  private int srcHashCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
    setContentView(R.layout.activity_photo_dialog);
    ButterKnife.bind(this);
    needCut = getIntent().getBooleanExtra("isNeedCut", false);
    srcHashCode = getIntent().getIntExtra("srcHashCode", 0);
    // Posting defers the animator until after onCreate has returned, instead of running it inline.
    llBottom.postDelayed(new AvatarPhotoAnimator(this), 0);
  }

  @Override
  public void finish() {
    super.finish();
    // Set after super.finish so that closing uses the same animation pair as onCreate.
    overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
  }

  @OnClick(R.id.dialog_view_top)
  public void onTopClick() {
    finish();
  }

  @OnClick(R.id.btn_take_photo)
  public void onTakePhotoClick() {
    String suffix = ".jpg";
    // The name holds the time to the second in 24-hour format, so two shots in the same second
    // share a path.
    String fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + suffix;
    cameraPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
    try {
      Intent takePhtoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      File file = new File(cameraPath);
      // Only the parent folders are made here; the file itself is left for the camera to write.
      if (!file.exists()) {
        file.getParentFile().mkdirs();
      }
      //设置图片显示的名字
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.TITLE, cameraPath);
      //设置存放的图片路径
      cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      // The output extra points at the file, not at cameraUri, so the picture is written at
      // cameraPath.
      takePhtoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
      // Request code 3 routes the camera's answer to the matching branch of onActivityResult.
      startActivityForResult(takePhtoIntent, 3);
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.showColoredToast(this, "无法打开相机", 3);
    }
  }

  @OnClick(R.id.btn_from_album)
  public void onFromAlbumClick() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    // Request code 2 routes the chosen content URI to the gallery branch.
    startActivityForResult(intent, 2);
  }

  @OnClick(R.id.btn_cancel)
  public void onCancelClick() {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 2:
        if (resultCode == RESULT_OK && data != null) {
          Uri originalUri = data.getData();        //获得图片的uri
          String[] proj = {MediaStore.Images.Media.DATA};
          // Resolves the content URI to a file path through the media store DATA column.
          Cursor cursor = managedQuery(originalUri, proj, null, null, null);
          int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
          // A null cursor, a missing column or an empty result leaves the branch without doing
          // anything, and the dialog stays open.
          if (column_index < 0 || !cursor.moveToFirst()) {
            break;
          }
          String path = cursor.getString(column_index);
          // Decoding runs on the pool so that a large image does not block the main thread.
          executor.execute(new BitmapDecodeTask(this, path));
        }
        break;
      case 3:
        if (RESULT_OK == resultCode) {
          // Unlike the gallery branch, data is not checked for null here and is handed to the task
          // as it is.
          executor.execute(new ImageTitleQueryTask(this, data));
        }
        break;
      case 4:
        if (RESULT_OK == resultCode && data != null) {
          if (!CacheUtil.isSdCardMounted()) {
            ToastUtil.showColoredToast(this, "您的sd卡暂时不可用", 3);
            // With no mounted card the crop result is dropped, and the method returns with the
            // dialog still open.
            return;
          }
          cropPath = data.getStringExtra("path");
          // A null or empty path also leaves the dialog open.
          if (cropPath != null && !"".equals(cropPath)) {
            finishWithResult(cropPath);
          }
        }
        break;
    }
  }

  // Rotates the picture at path upright if needed, rewrites it, then hands the path to the handler
  static void handlePickedPhoto(AvatarPhotoDialogActivity activity, String path) {
    // The bitmap is decoded from path and the EXIF rotation is read from the same file. A null
    // decode ends the method without sending any message.
    Bitmap bitmap = AppUtils.decodeSampledBitmap(path);
    int degree = AppUtils.getExifRotation(path);
    if (bitmap != null) {
      // Only rotated pictures are rewritten: the upright bitmap is saved under the same path.
      if (degree != 0) {
        bitmap = AppUtils.rotateBitmap(degree, bitmap);
        if (bitmap != null) {
          activity.photoFile = new File(path);
          if (!activity.photoFile.exists()) {
            activity.photoFile.getParentFile().mkdirs();
          }
          // The original is set aside until the upright picture is saved under its name, and put
          // back if saving fails.
          File original = new File(path + ".orig");
          activity.photoFile.renameTo(original);
          try {
            Context context = activity.context;
            // The file's absolute path and the file itself are both handed to saveBitmap; the
            // set-aside original is removed only after the save returns.
            AppUtils.saveBitmap(context, activity.photoFile.getAbsolutePath(), bitmap, activity.photoFile);
            original.delete();
          } catch (IOException e) {
            e.printStackTrace();
            activity.photoFile.delete();
            original.renameTo(activity.photoFile);
          }
        }
      }
      // A rotation that returns null also suppresses the message, so the dialog stays open with no
      // result.
      if (bitmap != null) {
        Message message = new Message();
        // 10 is the only message code UiHandler acts on.
        message.what = 10;
        message.obj = path;
        activity.handler.sendMessage(message);
      }
    }
  }

  /**
   * Holds the activity weakly so that a pending message does not keep it reachable. Messages that
   * arrive after the activity has been collected are dropped.
   */
  static final class UiHandler extends Handler {
    WeakReference<AvatarPhotoDialogActivity> activityRef;

    UiHandler(AvatarPhotoDialogActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
      AvatarPhotoDialogActivity activity = this.activityRef.get();
      if (activity != null) {
        try {
          switch (msg.what) {
            case 10:
              String path = (String) msg.obj;
              // With cropping on, an empty path is ignored and the dialog stays open. Without
              // cropping, finishWithResult handles an empty path by simply finishing.
              if (activity.needCut) {
                if (!TextUtils.isEmpty(path)) {
                  Intent intent = new Intent(activity.context, CropImageActivity.class);
                  intent.putExtra("path", path);
                  // Request code 4 brings the cropped file's path back through the crop branch of
                  // onActivityResult.
                  activity.startActivityForResult(intent, 4);
                }
              } else {
                activity.finishWithResult(path);
              }
              break;
            default:
              break;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }


  /**
   * Posts the path tagged with srcHashCode on the default EventBus, then finishes whether or not
   * anything was posted. For example, a srcHashCode of 0 or an empty path just closes the dialog.
   */
  public final void finishWithResult(String path) {
    if (!TextUtils.isEmpty(path) && srcHashCode != 0) {
      SelectionEvent event = new SelectionEvent();
      event.srcHashCode = srcHashCode;
      event.path = path;
      EventBus.getDefault().post(event);
    }
    finish();
  }



  @Override
  public void onResume() {
    super.onResume();
    com.c.a.b_2.a(tag);
    com.c.a.b_2.b(this);
  }


  @Override
  public void onPause() {
    super.onPause();
    // Calls the same two methods as onResume, with their arguments swapped: b gets the tag and a
    // gets the activity.
    com.c.a.b_2.b(tag);
    com.c.a.b_2.a(this);
  }

}
