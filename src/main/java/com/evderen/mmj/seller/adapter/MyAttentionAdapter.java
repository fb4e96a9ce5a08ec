/*
 * Binds the user's attention entries into a recycler view of swipeable rows showing title, special
 * name and date. The first bind may post AttentionGuideRunnable on that row to show a one-time
 * guide, gated by a cache value. The top cancel view of each row goes through a shared
 * MyAttentionClickListener to actionListener, and a row tap goes from the holder to listener with
 * its position.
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
import com.evderen.mmj.seller.model.MyAttentionResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter.BaseViewHolder;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.GridRowAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public final class MyAttentionAdapter extends GridRowAdapter{

    /**
     * This field is package-visible for the click listener and the guide runnable.
     */
    Activity activity;
    /**
     * It is public and is replaced wholesale by setAttentions.
     */
    public List<MyAttentionResult.MyAttentionBean> attentions;
    private Object extra;

    /**
     * It is set when the guide runnable is posted and never cleared, so each adapter shows at most
     * one guide.
     */
    private boolean guideShown;

    public MyAttentionAdapter(Activity activity, List<MyAttentionResult.MyAttentionBean> attentions, Object extra){
        this.activity = activity;
        this.attentions = attentions;
        this.extra = extra;
    }

    /**
     * One shared listener reads the bound item from the view tag.
     */
    private View.OnClickListener clickListener = new MyAttentionClickListener(this);
    public OnItemClickListener listener;

    public OnAttentionActionListener actionListener;

    public interface OnAttentionActionListener{
        /**
         * It is called with the tapped item's specialtype and specialcode.
         */
        void onAttentionAction(String type, String code);
    }

    // Posts the novice guide once, unless the cache marks it as already shown
    private synchronized void showGuideIfNeeded(View itemView){
        if(guideShown){
            return;
        }
        int statusBarHeight = AppUtils.getStatusBarHeight(activity);
        LocalCacheStore cacheStore = LocalCacheStore.getInstance(activity.getApplicationContext());
        // The guide is hidden only when the stored value is versionCode followed by "_1". For
        // version 12, "12_1" hides it and the "" default shows it.
        boolean show = (cacheStore.versionCode+"_1").equals(cacheStore.getString("isShowGuideOpenMyAttention", ""));
        if(!show){
            // The flag is set before posting, so binds that happen before the runnable runs return
            // early.
            guideShown  =true;
            // The runnable runs after the bind so the row has a screen position and height, and
            // the status bar height travels as position.
            itemView.post(new AttentionGuideRunnable(this, itemView, statusBarHeight));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_attention, parent, false);
        MyAttentionViewHolder holder = new MyAttentionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        MyAttentionViewHolder holder = (MyAttentionViewHolder) viewHolder;
        MyAttentionResult.MyAttentionBean bean = attentions.get(position);
        if(bean == null){
            return;
        }
        // The swipe snaps closed without animation so a reused holder is not left swiped open.
        holder.swipeLayout.close(false, true);
        holder.cancelTopView.setOnClickListener(clickListener);
        // The bean in the tag tells the shared listener which entry is being cancelled.
        holder.cancelTopView.setTag(bean);
        holder.titleView.setText(bean.title);
        holder.statusView.setText(bean.specialname);
        String date = AppUtils.formatDate(bean.timeline);
        holder.dateView.setText(date);
        // This is called on every bind, but only the first call can post a guide.
        showGuideIfNeeded(holder.itemView);
    }

    public void setAttentions(List<MyAttentionResult.MyAttentionBean> attentions) {
        this.attentions = attentions;
        // The whole list is replaced rather than merged.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return attentions != null ? attentions.size() : 0;
    }

    final class MyAttentionViewHolder extends BaseViewHolder {
        SwipeLayout swipeLayout;
        TextView cancelBottomView;
        TextView cancelTopView;
        TextView titleView;
        TextView statusView;
        TextView dateView;
        RelativeLayout bottomLayout;

        public MyAttentionViewHolder(View itemView) {
            super(itemView);
            cancelBottomView = (TextView) itemView.findViewById(R.id.tv_cancel_bottom);
            cancelTopView = (TextView) itemView.findViewById(R.id.tv_cancel_top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rlBottom);
        }

        @Override
        public void onClick(View v, int position) {
            // Superclass click handling runs first, and the listener is optional.
            super.onClick(v, position);
            if(listener != null){
                listener.onItemClick(position);
            }
        }
    }
}
