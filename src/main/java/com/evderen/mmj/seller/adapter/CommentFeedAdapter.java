/*
 * Lists comments in a pull-to-refresh recycler view. Each row inflates item_comment_feed, and
 * binding copies an entry's user name, text, avatar URI and formatted timeline into the holder's
 * views. A row click first runs the base holder's handling and then forwards the position to
 * itemClickListener when one is set. The signed-in uid is read from LocalCacheStore once, at
 * construction.
 */
package com.evderen.mmj.seller.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.model.CommentFeedListResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Adapter for comment rows; items starts as the list passed to the constructor, and setItems replaces it.
 */
public final class CommentFeedAdapter extends BaseRecyclerAdapter {
    private Activity activity;
    private Object extra;
    private List<CommentFeedListResult.CommentFeedListData.RowsEntity> items;
    /**
     * Public so callers can assign it after construction; while it is null, clicks only get the
     * base holder's handling.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Captured at construction, so a uid stored later is not seen by this adapter; "" when the
     * store has none.
     */
    private String uid;

    /**
     * Looks up the row's child views once per holder so that binding does not search the layout
     * again.
     */
    final class CommentViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView cancelBottom;
        TextView content;
        TextView date;
        SimpleDraweeView avatar;
        RelativeLayout bottom;
        TextView name;

        public CommentViewHolder(View view) {
            super(view);
            this.cancelBottom = (TextView) view.findViewById(R.id.tv_cancel_bottom);
            this.name = (TextView) view.findViewById(R.id.tv_name);
            this.date = (TextView) view.findViewById(R.id.tv_date);
            this.content = (TextView) view.findViewById(R.id.tv_content);
            this.avatar = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            this.bottom = (RelativeLayout) view.findViewById(R.id.rlBottom);
        }

        @Override
        public final void onClick(View view, int position) {
            super.onClick(view, position);
            if (CommentFeedAdapter.this.itemClickListener != null) {
                CommentFeedAdapter.this.itemClickListener.onItemClick(position);
            }
        }
    }

    public CommentFeedAdapter(Activity activity, List<CommentFeedListResult.CommentFeedListData.RowsEntity> items, Object extra) {
        this.activity = activity;
        this.items = items;
        this.extra = extra;
        // The store is obtained with the application context rather than the activity before
        // getString reads uid; the returned instance itself is not kept.
        LocalCacheStore.getInstance(activity.getApplicationContext());
        this.uid = LocalCacheStore.getString("uid", "");
    }

    @Override
    public final BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_comment_feed, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        CommentFeedListResult.CommentFeedListData.RowsEntity entity = this.items.get(position);

        // A null entry leaves the holder's views exactly as an earlier binding left them, since
        // nothing is cleared.
        if (entity != null) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            viewHolder.name.setText(entity.username);
            viewHolder.content.setText(entity.context);
            viewHolder.avatar.setImageURI(AppUtils.parseUri(entity.avatar));
            String date = AppUtils.formatDate(entity.timeline);
            viewHolder.date.setText(date);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows, so setItems(null) shows an empty list instead of
        // failing.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Keeps the list reference as given and redraws every row; later changes made to the same list
     * show only after another notify.
     */
    public final void setItems(List<CommentFeedListResult.CommentFeedListData.RowsEntity> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
