/*
 * Holds the bitmap being cropped together with its CropImageView and a Handler, and runs edits
 * such as rotation on a separate thread. runWithProgress starts a thread that first posts to the
 * Handler and waits on a latch, then runs the task, and finishes by sending message 2001 to the
 * Handler. Tasks like RotateRequest in turn post the bitmap change to the Handler and block until
 * it finishes, so the Handler's thread makes the bitmap and view updates while the worker waits.
 * saveAvatar writes the result to a JPEG file and copies it into the gallery.
 */
package com.evderen.mmj.seller.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.CropImageView;
import com.evderen.mmj.seller.view.CropWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class AvatarCropper {
	public boolean isLoading;
	public boolean isCropped;
	public Context context;
	public CropWindow selectedItem;
	public CropImageView cropView;
	public Bitmap bitmap;
	Runnable onCropDone = new FaceDetectTask(this);
	public Handler handler;

	public AvatarCropper(Context context, CropImageView cropView, Handler mHandler) {
		this.context = context;
		this.cropView = cropView;
		// The view is linked to this cropper in the constructor, before any task can run.
		this.cropView.setCropImage(this);
		this.handler = mHandler;
	}

	public String saveAvatar(Bitmap avatar) {
		// Always writes the same avatar.jpg at quality 75, overwriting the previous one; returns
		// its absolute path, or null if writing or the gallery copy fails.
		File file = StorageUtil.getStorageDir(context, "/evderen/mmj/seller/data/avatar");
		File imgFile = new File(file, "avatar.jpg");
		String path = null;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imgFile);
			avatar.compress(Bitmap.CompressFormat.JPEG, 75, out);
			out.flush();
			out.close();
			AppUtils.insertImageToGallery(imgFile.getAbsolutePath(), context);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		path = imgFile.getAbsolutePath();
		return path;
	}

	public void rotate(float degrees) {
		// context must be an Activity for this cast; nothing is scheduled while it is finishing.
		if (!((Activity) context).isFinishing()) {
			this.runWithProgress(context.getResources().getString(R.string.gl_wait), new RotateRequest(this, degrees), handler);
		}
	}

	/**
	 * runWithProgress在新线程中执行任务，完成后向handler发送2001消息
	 *
	 * @param message
	 * @param task
	 */
	public void runWithProgress(String message, Runnable task, Handler mHandler) {
		new Thread(new BlockingTask(message, task, mHandler)).start();
	}

	final class BlockingTask implements Runnable {
		private String message;
		private Runnable task;
		Handler handler;

		public BlockingTask(String message, Runnable task, Handler mHandler) {
			this.message = message;
			this.task = task;
			this.handler = mHandler;
		}

		public final void run() {
			// This thread blocks until the posted task counts the latch down, so that work on the
			// Handler's thread happens before task runs; an interrupt becomes a RuntimeException
			// that ends the thread without sending 2001.
			final CountDownLatch latch = new CountDownLatch(1);
			handler.post(new MessageSendTask(this, latch));

			try {
				latch.await(); // wait for the runnable to execute
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			try {
				task.run();
			} finally {
				// Sent in finally, so the Handler receives 2001 even when the task throws.
				handler.sendMessage(handler.obtainMessage(2001));
			}
		}
	}
}
