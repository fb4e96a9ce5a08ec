/*
 * Opens ShowMultiPictureActivity for one tapped image, passing its path as a one-element list
 * under the imageUrlArray extra.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.activity.ShowMultiPictureActivity;

import java.util.ArrayList;

final class PreviewClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final String path;
    PreviewClickListener(ImageGridAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(path);
        Intent intent = new Intent(adapter.context, ShowMultiPictureActivity.class);
        intent.putExtra("imageUrlArray", strings);
        // The intent is started through the activity, which, unlike an application context, needs
        // no new-task flag.
        adapter.activity.startActivity(intent);
    }
}
