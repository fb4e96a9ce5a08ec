/*
 * Delete callback for the auction's UploadImageView. When the removed image already lives on a
 * server, its picid is added to the activity's imagePaths, and local images are not recorded.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.model.ImageDataObj;
import com.evderen.mmj.seller.view.UploadImageView;

final class IssueSaleAuctionImageUploadListener implements UploadImageView.ImageDeleteListener {
    final IssueSaleAuctionActivity activity;

    IssueSaleAuctionImageUploadListener(IssueSaleAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDelete(ImageDataObj image) {
        String filePath = image.filePath;
        if(filePath.startsWith("http")) {
            this.activity.imagePaths.add(image.picid);
        }

    }
}
