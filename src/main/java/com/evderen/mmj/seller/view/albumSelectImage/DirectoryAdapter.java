/*
 * Binds the album list rows: each row shows a cover thumbnail, the image count and the folder name
 * from a DirInfo. Covers go through the shared ImageLoader singleton. A bitmap already in its
 * memory cache is posted to the loader's uiHandler as a LoadResult; otherwise an ImageLoadTask is
 * queued. Rows are reused through DirViewHolder, so every bind overwrites all three views.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.mmj.seller.R;

import java.util.LinkedList;
import java.util.List;

/**
 * adapter：相册
 */
public final class DirectoryAdapter extends BaseAdapter {

    public static List<String> cachedPaths = new LinkedList<>();
    protected Context context;
    protected List<DirInfo> dirs;
    protected LayoutInflater inflater;

    /**
     * The list is kept by reference, so later changes to dirList show after notifyDataSetChanged.
     */
    public DirectoryAdapter(Context context, List<DirInfo> dirList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.dirs = dirList;
    }

    private DirInfo getDir(int position) {
        return dirs.get(position);
    }

    @Override
    public int getCount() {
        return dirs.size();
    }

    @Override
    public Object getItem(int position) {
        return getDir(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirViewHolder viewHolder;
        // Child views are looked up only for a newly inflated row; recycled rows carry their
        // DirViewHolder in the tag.
        if (convertView == null) {
            //加载布局：相册
            convertView = inflater.inflate(R.layout.item_image_select_list_dir, parent, false);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
            TextView countView = (TextView) convertView.findViewById(R.id.id_dir_item_count);
            TextView nameView = (TextView) convertView.findViewById(R.id.id_dir_item_name);
            viewHolder = new DirViewHolder();
            viewHolder.cover = imageView;
            viewHolder.countView = countView;
            viewHolder.nameView = nameView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DirViewHolder) convertView.getTag();
        }

        DirInfo info = getDir(position);
        // The arguments take effect only on the first getInstance call anywhere; later calls
        // return the existing loader. LIFO makes the most recently queued cover come out of the
        // queue first.
        ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.LoadOrder.LIFO);
        String coverPath = info.coverPath;
        ImageView cover = viewHolder.cover;
        // The tag is rewritten on every bind, so a recycled ImageView always carries the path it
        // was last bound to.
        cover.setTag(coverPath);
        // The UI handler is created lazily on the first bind, which runs on the main thread.
        if (imageLoader.uiHandler == null) {
            imageLoader.uiHandler = new ImageResultHandler(imageLoader);
        }
        //优先使用内存缓存中的图片，否则加入加载队列
        Bitmap bitmap = imageLoader.getCachedBitmap(coverPath);
        if (bitmap != null) {
            // A cached bitmap is not set on the view here. It is wrapped with the view and path in
            // a LoadResult and posted to uiHandler.
            ImageLoader.LoadResult result = imageLoader.new LoadResult();
            result.bitmap = bitmap;
            result.imageView = cover;
            result.path = coverPath;
            Message message = Message.obtain();
            message.obj = result;
            imageLoader.uiHandler.sendMessage(message);
        } else {
            imageLoader.addTask(new ImageLoadTask(imageLoader, cover, coverPath));
        }
        viewHolder.countView.setText(info.imageCount + "张");
        // For example, /sdcard/DCIM/Camera is shown as Camera; a path without a slash is shown
        // whole.
        String folderPath = info.folderPath;
        // The row name is the last segment of folderPath.
        String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
        viewHolder.nameView.setText(folderName);
        return convertView;
    }

    final class DirViewHolder {
        ImageView cover;
        TextView countView;
        TextView nameView;
    }
}
