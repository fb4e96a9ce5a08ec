/*
 * Lets the user crop an image, given by a file path in the "path" extra, into a small square
 * avatar, then returns the saved file's path as the activity result. onCreate decodes a
 * screen-sized copy of the file and shows it in the CropImageView. It then hands the view, the
 * bitmap and the handler to an AvatarCropper, which runs a CropConfirmTask behind a wait message.
 * The cropper holds the shared state the buttons use: its bitmap, its selected crop window and its
 * isCropped flag. The OK button crops from that state and saves the result, and the rotate buttons
 * ask the cropper to turn the image.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.AvatarCropper;
import com.evderen.mmj.seller.util.CropConfirmTask;
import com.evderen.mmj.seller.view.CropImageView;
import com.evderen.mmj.seller.view.CropWindow;
import com.tracking.analytics.AnalyticsAgent;

/**
 * 裁剪头像
 * 
 */
public class CropImageActivity extends BaseNetActivity implements
		View.OnClickListener {

	private CropImageView cropView;
	private Bitmap sourceBitmap;
	private AvatarCropper cropper;
	private LinearLayout okLayout, cancelLayout, rotateLeftLayout,
			rotateRightLayout;
	private String imagePath;
	public int screenWidth = 0, screenHeight = 0;
	private final String TAG = "CropImageActivity";
	ProgressBar progressBar;

	/**
	 * Handler created with this activity and passed to the cropper and its background task.
	 */
	Handler handler = new CropImageHandler(this);

	/**
	 * Decodes the file downsampled so it roughly fits dstWidth×dstHeight, and returns null if
	 * decoding fails or throws. A first pass reads only the size, and the longer side's ratio to
	 * its target sets the sample size. For a 3000×2000 file and a 1080×1920 screen, the width
	 * ratio is about 2.78, so inSampleSize becomes 3.
	 */
	private static Bitmap decodeSampledBitmap(String src, int dstWidth,
			int dstHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src, op);

			int outWidth = op.outWidth;
			int outHeight = op.outHeight;
			double scale = 0;

			// If either side is already smaller than its target, scale stays 0 and inSampleSize
			// becomes 1, so the image decodes at full size.
			if (outWidth < dstWidth || outHeight < dstHeight) {
				scale = 0;
			} else if (outWidth > outHeight) {
				scale = outWidth / (double) dstWidth;
				outHeight = (int) (outHeight / scale);
				outWidth = dstWidth;
			} else {
				scale = (outHeight / (double) dstHeight);
				outHeight = dstHeight;
				outWidth = (int) (outWidth / scale);
			}

			BitmapFactory.Options option = new BitmapFactory.Options();
			// Truncating and adding 1 rounds the ratio up, so 2.78 becomes 3 and an exact 2.0
			// becomes 3.
			option.inSampleSize = (int) scale + 1;
			option.inJustDecodeBounds = false;
			option.outHeight = outHeight;
			option.outWidth = outWidth;
			bitmap = BitmapFactory.decodeFile(src, option);
		} catch (Exception e) {
		}

		// Null when the file can't be decoded or an exception was swallowed above; onCreate treats
		// that as a missing image.
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_gl_modify_avatar);

		// 获取屏幕高度和宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The image path comes only from the "path" extra; a missing or unreadable path ends in
		// the "not found" toast and finish().
		imagePath = getIntent().getStringExtra("path");

		cropView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
		okLayout = (LinearLayout) findViewById(R.id.ll_ok);
		cancelLayout = (LinearLayout) findViewById(R.id.ll_cancel);
		rotateLeftLayout = (LinearLayout) findViewById(R.id.ll_rotate_left);
		rotateRightLayout = (LinearLayout) findViewById(R.id.ll_rotate_right);

		okLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		rotateLeftLayout.setOnClickListener(this);
		rotateRightLayout.setOnClickListener(this);

		// 解析图片
		try {
			// Decodes against the screen size so the preview fits the display.
			sourceBitmap = decodeSampledBitmap(imagePath, screenWidth,
					screenHeight);
			if (sourceBitmap == null) {
				Toast.makeText(CropImageActivity.this, "没有找到图片",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Bitmap bitmap = sourceBitmap;
				cropView.setBitmap(null, true);
				cropView.setImageBitmap(bitmap);
				cropView.setBitmap(bitmap, true);

				// The cropper shares the same bitmap, view and handler; onClick later reads its
				// bitmap, selectedItem and isCropped.
				cropper = new AvatarCropper(this, cropView, handler);
				cropper.bitmap = bitmap;
				// run the crop task in the background behind a wait message
				if (!((Activity) cropper.context).isFinishing()) {
					cropper.runWithProgress(cropper.context.getResources()
							.getString(R.string.gl_wait),
							new CropConfirmTask(cropper), cropper.handler);
				}
			}
		} catch (Exception e) {
			Toast.makeText(CropImageActivity.this, "没有找到图片",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		// The spinner is still added when finish() was called above, because finish() does not
		// stop onCreate; it starts hidden and is centred over the content.
		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.addContentView(progressBar, params);
		progressBar.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cropView = null;
		sourceBitmap = null;
		cropper = null;
		okLayout = null;
		cancelLayout = null;
		rotateLeftLayout = null;
		rotateRightLayout = null;
		imagePath = null;
		progressBar = null;
	}

	/**
	 * Finishes with a slide-right exit animation instead of the default transition;
	 * overridePendingTransition must follow finish() to apply to this exit.
	 */
	private void exitWithAnimation() {
		finish();
		CropImageActivity.this.overridePendingTransition(R.anim.no_anim,
				R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back takes the same animated exit as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitWithAnimation();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected final void onDataError(String tag, ResultCode resultCode,
			BaseResult result, Object extraData) {

	}

	// 接口数据返回
	@Override
	protected final void onDataLoaded(String tag, BaseResult result,
			Object extraData) {
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("CropImageActivity");
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("CropImageActivity");
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Drops only this activity's reference; the cropper keeps its own reference to the bitmap.
		if (sourceBitmap != null)
			sourceBitmap = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_ok:
			Bitmap cropped = cropper.bitmap;
			// cut the selected area into a square bitmap, only once
			if (!cropper.isCropped && cropper.selectedItem != null) {
				cropper.isCropped = true;
				CropWindow cropWindow = cropper.selectedItem;
				// The crop window's float bounds are truncated to whole pixels and used as the
				// source area of the bitmap.
				Rect rect = new Rect((int) cropWindow.baseRect.left,
						(int) cropWindow.baseRect.top,
						(int) cropWindow.baseRect.right,
						(int) cropWindow.baseRect.bottom);
				// The output side is a quarter of the screen width, so on a 1080-pixel-wide screen
				// a 540×540 selection is scaled down to 270×270. RGB_565 stores no alpha, so any
				// transparency in the source is lost.
				int size = AppUtils.getScreenWidth(cropper.context) / 4;
				Bitmap bitmap = Bitmap.createBitmap(size, size,
						Bitmap.Config.RGB_565);
				new Canvas(bitmap).drawBitmap(cropped, rect, new Rect(0, 0,
						size, size), null);
				cropped = bitmap;
			}
			// Crop frames are cleared before saving, and the path that saveAvatar returns goes
			// back to the caller under "path".
			cropper.cropView.cropAreas.clear();
			String path = cropper.saveAvatar(cropped);
			Intent i = new Intent();
			i.putExtra("path", path);
			this.setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.ll_cancel:
			this.exitWithAnimation();
			break;
		case R.id.ll_rotate_left:
			// 270 degrees is a quarter turn in the opposite direction from the 90 used by
			// rotate-right.
			cropper.rotate(270.0f);
			break;
		case R.id.ll_rotate_right:
			cropper.rotate(90.0f);
			break;
		default:
			break;
		}
	}

}
