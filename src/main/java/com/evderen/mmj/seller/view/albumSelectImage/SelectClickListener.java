/*
 * Toggles one grid image in the shared SelectImageActivity.selectedImages list, updating the tick
 * icon and dim filter, and notifies the adapter's selectionListener after a change.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.util.ToastUtil;

final class SelectClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;

    final String path;

    SelectClickListener(ImageGridAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        ImageView checkBox = (ImageView) v;
        // The thumbnail is found through the tapped view's parent, so the tick and id_item_image
        // must share a parent in the cell layout.
        ImageView imageView = (ImageView) ((View) v.getParent()).findViewById(R.id.id_item_image);

        if (SelectImageActivity.selectedImages.contains(path)) {
            SelectImageActivity.selectedImages.remove(path);
            checkBox.setImageResource(R.mipmap.picture_unselected);
            imageView.setColorFilter(null);
        } else {
            //已达到可选取图片数量的上限
            if (SelectImageActivity.selectedImages.size() + adapter.activity.selectedCount == adapter.activity.maxSelectCount) {
                ToastUtil.showColoredToast(adapter.context, "最多选取" + adapter.activity.maxSelectCount + "张图片", Toast.LENGTH_LONG);
                // Returning here leaves the selection unchanged and skips the listener.
                return;
            } else {
                SelectImageActivity.selectedImages.add(path);
                checkBox.setImageResource(R.mipmap.pictures_selected);
                imageView.setColorFilter(Color.parseColor("#77000000"));
            }
        }

        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged();
        }
    }
}
