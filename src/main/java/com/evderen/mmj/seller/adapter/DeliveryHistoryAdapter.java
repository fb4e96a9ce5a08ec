/*
 * Binds delivery history entries into a pull-to-refresh recycler view, one row per entry with
 * image, name, evaluated price and date. Binding also checks the local cache and may post
 * DeliveryGuideRunnable on the first bound row to show a one-time guide. Row taps go from the
 * holder's onClick to the public itemClickListener with the row position, and setItems swaps the
 * whole list and asks for a redraw.
 */
package com.evderen.mmj.seller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.model.MyDeliveryHistoryResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter.BaseViewHolder;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.GridRowAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class DeliveryHistoryAdapter extends GridRowAdapter{

    /**
     * This field is package-visible so DeliveryGuideRunnable can check and cast it.
     */
    Activity activity;
    private Pull2RefreshRecyclerView recyclerView;
    private List<MyDeliveryHistoryResult.MyDeliveryHistoryBean> items;
    private Object extra;

    /**
     * It is set once a guide runnable has been posted and is never cleared here, so each adapter
     * posts at most one guide.
     */
    private boolean guideShown;

    public DeliveryHistoryAdapter(Activity activity, List<MyDeliveryHistoryResult.MyDeliveryHistoryBean> items, Object extra, Pull2RefreshRecyclerView recyclerView){
        this.activity = activity;
        this.items = items;
        this.extra = extra;
        this.recyclerView  = recyclerView;
    }

    public OnItemClickListener itemClickListener;

    // Posts the novice guide once, unless the cache marks it as already shown
    private synchronized void showGuideIfNeeded(View itemView){
        if(guideShown){
            return;
        }
        int statusBarHeight = AppUtils.getStatusBarHeight(activity);
        LocalCacheStore cacheStore = LocalCacheStore.getInstance(activity.getApplicationContext());
        // The guide is suppressed only when the stored value equals versionCode followed by "_1".
        // With versionCode 12, a stored "12_1" hides it, while "" or "11_1" lets it show.
        boolean show = (cacheStore.versionCode+"_1").equals(cacheStore.getString("isShowGuideOpenSendHistory", ""));
        if(!show){
            // The flag is set before posting, so later binds return early even before the runnable
            // has run.
            guideShown = true;
            // Posting defers the measuring until the row is laid out, and the status bar height is
            // passed so the runnable can subtract it from the row's screen Y.
            itemView.post(new DeliveryGuideRunnable(this, itemView, statusBarHeight));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_delivery_history, parent, false);
        DeliveryHistoryViewHolder holder = new DeliveryHistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        DeliveryHistoryViewHolder holder = (DeliveryHistoryViewHolder) viewHolder;
        MyDeliveryHistoryResult.MyDeliveryHistoryBean item = items.get(position);
        if(item.goodspic != null){
            Uri uri = AppUtils.parseUri(item.goodspic);
            holder.imageView.setImageURI(uri);
        }
        holder.titleView.setText(item.goodsname);
        holder.priceView.setText(item.evaluateprice);//评估价
        String date = AppUtils.formatDate(item.timeline);
        holder.dateView.setText(date);
        // This runs on every bind but returns at once after the first guide has been posted.
        showGuideIfNeeded(holder.itemView);
    }

    public void setItems(List<MyDeliveryHistoryResult.MyDeliveryHistoryBean> items) {
        this.items = items;
        notifyDataSetChanged();
        // After the data change, a redraw of the recycler view is requested 100 ms later.
        recyclerView.postInvalidateDelayed(100);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    final class DeliveryHistoryViewHolder extends BaseViewHolder {
        SimpleDraweeView imageView;
        TextView titleView;
        TextView priceView;
        TextView dateView;

        public DeliveryHistoryViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.ivImage);
            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.price);
            dateView = (TextView) itemView.findViewById(R.id.date);
        }

        @Override
        public void onClick(View v, int position) {
            // Superclass click handling runs first, and the listener is optional.
            super.onClick(v, position);
            if(itemClickListener != null){
                itemClickListener.onItemClick(position);
            }
        }
    }
}
