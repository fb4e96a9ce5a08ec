/*
 * Applies face detection results on the handler's thread. It sets the cropper's loading flag from
 * the face count. If a bitmap is present, it installs one centered square crop window and selects
 * the first crop area. The detected face positions are not used here.
 */
package com.evderen.mmj.seller.util;

import android.graphics.Rect;
import android.graphics.RectF;

import com.evderen.mmj.seller.view.CropWindow;

final class FaceResultTask implements Runnable {
    final FaceDetectTask task;

    FaceResultTask(FaceDetectTask detectTask) {
        this.task = detectTask;
    }

    @Override
    public void run() {
        boolean multipleFaces = false;
        AvatarCropper avatarCropperBase = this.task.owner;
        if (this.task.faceCount > 1) {
            multipleFaces = true;
        }
        // isLoading ends up true only when more than one face was found.
        avatarCropperBase.isLoading = multipleFaces;
        FaceDetectTask detectTask = this.task;
        if (detectTask.owner.bitmap == null) {
            return;
        }
        CropWindow cropWindow = new CropWindow(detectTask.owner.cropView);
        int width = detectTask.owner.bitmap.getWidth();
        int height = detectTask.owner.bitmap.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        // centered square crop covering four fifths of the shorter side
        int min = (Math.min(width, height) * 4) / 5;
        // For example, a 1000x600 bitmap gives min 480, left 260 and top 60, so the window spans
        // 260 to 740 horizontally and 60 to 540 vertically.
        int left = (width - min) / 2;
        int top = (height - min) / 2;
        cropWindow.setup(detectTask.imageMatrix, rect, new RectF((float) left, (float) top, (float) (left + min), (float) (min + top)), false, true);
        detectTask.owner.cropView.setCropArea(cropWindow);
        this.task.owner.cropView.invalidate();
        // Guards against an empty area list before taking the first entry as the selection.
        if (this.task.owner.cropView.cropAreas.size() > 0) {
            this.task.owner.selectedItem = this.task.owner.cropView.cropAreas.get(0);
            this.task.owner.selectedItem.dirty = true;
        }
    }
}
