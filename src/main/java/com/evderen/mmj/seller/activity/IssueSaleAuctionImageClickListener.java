/*
 * Opens the full-screen multi-picture viewer when an image in the auction activity's
 * UploadImageView is tapped.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;

import com.evderen.mmj.seller.model.ImageDataObj;
import com.evderen.mmj.seller.view.UploadImageView;

import java.util.ArrayList;

final class IssueSaleAuctionImageClickListener implements UploadImageView.ItemClickListener {
    final IssueSaleAuctionActivity activity;

    IssueSaleAuctionImageClickListener(IssueSaleAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        ArrayList<ImageDataObj> preAddImageList = this.activity.uploadImageView.getPreAddImageList();
        // The viewer's list holds the filePath of each image in the upload view, in list order. A
        // null list gives an empty one.
        ArrayList<String> imageUrls = new ArrayList<>();
        if(preAddImageList != null) {
            for(int i = 0; i < preAddImageList.size(); ++i) {
                imageUrls.add(preAddImageList.get(i).filePath);
            }
        }

        Intent intent = new Intent(this.activity.context, ShowMultiPictureActivity.class);
        // The tapped position is used as an index into imageUrlArray, so both lists must share one
        // order. For example, tapping the third image sends 2.
        intent.putExtra("position", position);
        intent.putExtra("imageUrlArray", imageUrls);
        this.activity.startActivity(intent);
    }
}
