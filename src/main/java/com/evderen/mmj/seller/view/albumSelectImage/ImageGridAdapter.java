/*
 * Binds the thumbnail grid for one album. Each cell loads its file through Fresco, resized to the
 * cell size, and shows whether that file is in SelectImageActivity.selectedImages. The full path
 * built here (dirPath, a slash, then the file name) is the key into that shared list and is handed
 * to both click listeners, so the marking and the toggling use the same string.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evderen.mmj.seller.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * 图片浏览 GridViewAdapter
 */
public final class ImageGridAdapter extends BaseAdapter {

    protected List<String> imagePaths;
    protected Context context;
    protected LayoutInflater inflater;
    protected SelectImageActivity activity;

    private String dirPath;

    private final int itemSize;

    public OnSelectionChangedListener selectionListener;

    /**
     * Called after an image is added to or removed from the selection, not when the limit blocks a
     * pick.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    /**
     * The application context is kept for inflating and toasts; the activity is kept for starting
     * activities and reading the selection limits.
     */
    public ImageGridAdapter(SelectImageActivity activity, List<String> imagePaths, String dirPath, int itemSize) {
        this.activity = activity;
        this.context = this.activity.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);

        this.imagePaths = imagePaths;
        this.dirPath = dirPath;

        this.itemSize = itemSize;
    }

    private String getImagePath(int position) {
        return imagePaths.get(position);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getImagePath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        // The square size is applied only when a cell is first inflated; recycled cells keep it.
        if (convertView == null) {
            //加载布局：
            convertView = inflater.inflate(R.layout.item_image_select_image_grid, parent, false);
            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.id_item_image);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            imageView.setLayoutParams(params);
            ImageView checkView = (ImageView) convertView.findViewById(R.id.id_item_select);

            holder = new ImageViewHolder();
            holder.thumbnail = imageView;
            holder.checkBox = checkView;
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        String filePath = dirPath + "/" + getImagePath(position);
        Uri uri = filePath.startsWith("http://") ? Uri.parse(filePath) : Uri.parse("file://" + filePath);
        // The decode size is rounded down to a multiple of 8, so an itemSize of 353 becomes 352.
        int width = itemSize / 8 * 8;
        int height = itemSize / 8 * 8;
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .setLocalThumbnailPreviewsEnabled(true)
                .setAutoRotateEnabled(true)
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.thumbnail.getController())
                .setImageRequest(imageRequest)
                .build();
        holder.thumbnail.setController(controller);

        // The cell is reset to the unselected look first, because a recycled cell may still show
        // the previous image's state.
        holder.checkBox.setImageResource(R.mipmap.picture_unselected);
        holder.thumbnail.setColorFilter(null);

        //设置选中状态
        if (SelectImageActivity.selectedImages.contains(filePath)) {
            holder.checkBox.setImageResource(R.mipmap.pictures_selected);
            holder.thumbnail.setColorFilter(Color.parseColor("#77000000"));
        }

        //相册中图片的点击监听（进入查看大图页面）
        holder.thumbnail.setOnClickListener(new PreviewClickListener(this, filePath));
        //选中按钮的点击监听
        holder.checkBox.setOnClickListener(new SelectClickListener(this, filePath));

        return convertView;
    }

    final class ImageViewHolder {
        SimpleDraweeView thumbnail;
        ImageView checkBox;
    }
}
