/*
 * Fills a three-column service grid in which each cell shows a title and an image loaded from the
 * item's URL. Each cell's content width is set to a third of the screen after margins. Separator
 * lines are drawn so that a cell hides its right line in the last column and its bottom line in
 * the last row. Recycled cell views are reused when the grid supplies them.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.ServerIndexData;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.MyTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 服务列表GridView的适配器
 */
public final class ServerGridAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<ServerIndexData> servers;
    private LayoutInflater inflater;
    private int screenWidth;
    private int itemWidth;

    public ServerGridAdapter(Context ctx, ArrayList<ServerIndexData> list) {
        context = ctx;
        servers = list;
        inflater = LayoutInflater.from(ctx);
        this.screenWidth = AppUtils.getScreenWidth(ctx);
        // This is one third of the screen width after two 5dp margins, using integer division. For
        // example, a 1080px screen with 5dp as 15px gives (1080 - 30) / 3 = 350px.
        this.itemWidth = (screenWidth - AppUtils.dpToPx(ctx, 5.0F) * 2) / 3;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return servers != null ? servers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A view is inflated only when there is no recycled one; otherwise the recycled view is
        // rebound in full below.
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_server, parent, false);
        }
        ServerIndexData data = servers.get(position);
        // A null entry returns the view without binding it.
        if (data != null) {
            final LinearLayout contentView = (LinearLayout) v.findViewById(R.id.llContent);

            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // 每项宽度设置
            params.width = itemWidth;
            contentView.setLayoutParams(params);
            final SimpleDraweeView image = (SimpleDraweeView) v.findViewById(R.id.ivImage);
            final MyTextView title = (MyTextView) v.findViewById(R.id.tvTitle);
            final FrameLayout rightLine = (FrameLayout) v.findViewById(R.id.rightLine);
            final FrameLayout bottomLine = (FrameLayout) v.findViewById(R.id.bottomLine);

            title.setText(data.title);
            String imgurl = data.imgSrc;
            image.setImageURI(Uri.parse(imgurl));
            // 设置网格的右、底分隔线
            if (!(position != 0 && (position + 1) % 3 == 0)) {
                rightLine.setVisibility(View.VISIBLE);
            } else {
                rightLine.setVisibility(View.INVISIBLE);
            }
            // This is the ceiling of size / 3. For example, 7 items give 7 / 3 + 1 = 3 rows, and 6
            // items give exactly 2.
            int rowNum = servers.size() % 3 == 0 ? (servers.size() / 3) : (servers.size() / 3 + 1);
            // Rows are counted from 1. With 7 items, position 6 gives 6 / 3 + 1 = 3, which is the
            // last row, so its bottom line is hidden.
            int currentRow = position / 3 + 1;
            if (currentRow == rowNum) {
                // INVISIBLE keeps the line's space, so every cell keeps the same height.
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
        return v;
    }

}
