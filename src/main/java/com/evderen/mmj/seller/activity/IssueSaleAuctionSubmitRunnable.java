/*
 * Submit step for an auction listing. It reads the image map from the upload view, requires at
 * least three images and marks each one with an upload state. If any image is still local, it
 * hands off to uploadPendingImages and stops; otherwise it calls submitGoods directly. With fewer
 * than three images it hides the loading view and shows a toast.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.ImageDataObj;
import com.evderen.mmj.seller.util.ToastUtil;

import java.util.Iterator;
import java.util.Map;

final class IssueSaleAuctionSubmitRunnable implements Runnable {
    final IssueSaleAuctionActivity activity;

    IssueSaleAuctionSubmitRunnable(IssueSaleAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The map is kept in uploadStates, and the 0/1 marks below are written into that same map.
        this.activity.uploadStates = this.activity.uploadImageView.getPreAddImageMap();
        // Example: two images only bring up the at_last_three_pic toast. Three remote images go
        // straight to submitGoods, and three images with one local go to uploadPendingImages.
        if(this.activity.uploadStates.size() >= 3) {
            boolean hasPending = false;
            Iterator iterator = this.activity.uploadStates.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                ImageDataObj image = (ImageDataObj)entry.getKey();
                entry.getValue();
                // 1 marks an image already on the server, 0 one that still has to be uploaded
                if(image.filePath.startsWith("http://") || image.filePath.startsWith("https://")) {
                    this.activity.uploadStates.put(image, 1);
                } else {
                    this.activity.uploadStates.put(image, 0);
                    hasPending = true;
                }
            }

            if(hasPending) {
                this.activity.uploadPendingImages();
                return;
            }

            this.activity.submitGoods();
        } else {
            this.activity.loadingView.hide();
            ToastUtil.showColoredToast(this.activity.context, this.activity.getString(R.string.at_last_three_pic), 3);
        }

    }
}
