/*
 * Binds dynamic messages, comments and praises by messagetype "0" and "1", into a pull-to-refresh
 * recycler view with swipeable rows. The current user's id is read from the local cache once in
 * the constructor. Only rows whose ownerid matches it can be swiped open, and only those rows can
 * trigger the one-time comment or praise guide. Avatar, name and the top cancel view share one
 * DynamicMessageClickListener, which finds the bound message through each view's tag and either
 * reports cancels to actionListener or opens the owner's user center.
 */
package com.evderen.mmj.seller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.model.DynamicMessageResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter.BaseViewHolder;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.GridRowAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class DynamicMessageAdapter extends GridRowAdapter{

    /**
     * This field is package-visible so the click listener and the guide runnables can read it.
     */
    Activity activity;
    /**
     * It is read once at construction and is an empty string when no "uid" is cached.
     */
    private String userId;
    private Pull2RefreshRecyclerView recyclerView;
    private List<DynamicMessageResult.DynamicMessageBean> messages;
    private Object extra;

    /**
     * Once either flag is set, this adapter posts no further guide of either kind.
     */
    private boolean commentGuideShowing;
    private boolean praiseGuideShowing;

    public DynamicMessageAdapter(Activity activity, List<DynamicMessageResult.DynamicMessageBean> messages, Object extra, Pull2RefreshRecyclerView recyclerView){
        this.activity = activity;
        this.messages = messages;
        this.extra = extra;
        this.recyclerView  = recyclerView;
        LocalCacheStore cacheStore = LocalCacheStore.getInstance(activity.getApplicationContext());
        userId = cacheStore.getString("uid", "");
    }

    /**
     * One instance is shared by every row.
     */
    private View.OnClickListener clickListener = new DynamicMessageClickListener(this);
    public OnItemClickListener itemClickListener;
    /**
     * It receives the id and type of a message whose cancel view was tapped.
     */
    public OnMessageActionListener actionListener;

    public interface OnMessageActionListener{
        /**
         * For type "0" the id is resourceid and for type "1" it is feedid, as
         * DynamicMessageClickListener chooses.
         */
        void onItemAction(String resourceId, String type);
    }

    // Posts the novice guide once, unless the cache marks it as already shown
    private synchronized void showGuideIfNeeded(View itemView, String messageType){
        // Only one guide is allowed per adapter, so after a comment guide a praise row posts none,
        // and the reverse.
        if(commentGuideShowing || praiseGuideShowing){
            return;
        }
        int statusBarHeight = AppUtils.getStatusBarHeight(activity);
        // Types other than "0" and "1" post nothing and set no flag.
        if(messageType.equals("0")){//评论
            LocalCacheStore cacheStore = LocalCacheStore.getInstance(activity.getApplicationContext());
            // The guide is hidden only when the stored value equals versionCode plus "_1", for
            // example "12_1" for version 12. Any other value, including the "" default, shows the
            // guide.
            boolean show = (cacheStore.versionCode+"_1").equals(cacheStore.getString("isShowGuideOpenComment", ""));
            if(!show){
                // The flag is set before posting, so binds that happen before the runnable runs do
                // not post a second guide.
                commentGuideShowing = true;
                itemView.post(new CommentGuideRunnable(this, itemView, statusBarHeight));
            }
        }else if(messageType.equals("1")){//点赞
            LocalCacheStore cacheStore = LocalCacheStore.getInstance(activity.getApplicationContext());
            boolean show = (cacheStore.versionCode+"_1").equals(cacheStore.getString("isShowGuideOpenPraise", ""));
            if(!show){
                praiseGuideShowing = true;
                itemView.post(new PraiseGuideRunnable(this, itemView, statusBarHeight));
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_dynamic, parent, false);
        DynamicMessageViewHolder holder = new DynamicMessageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        DynamicMessageViewHolder holder = (DynamicMessageViewHolder) viewHolder;
        DynamicMessageResult.DynamicMessageBean bean = messages.get(position);
        if(bean == null){
            return;
        }
        // Closing the swipe without animation keeps a recycled row from appearing already swiped
        // open.
        holder.swipeLayout.close(false, true);
        Uri avatar = AppUtils.parseUri(bean.avatar);
        holder.avatarView.setImageURI(avatar);
        holder.nameView.setText(bean.nickname);
        String messageType = bean.messagetype;
        // Type "0" shows the text with a red delete action, and type "1" shows the praise icon
        // with a dark cancel action. Each branch sets both visibilities because holders are
        // reused.
        if(messageType.equals("0")){
            holder.contentView.setVisibility(View.VISIBLE);
            holder.praiseIcon.setVisibility(View.GONE);
            holder.contentView.setText(bean.content);
            holder.cancelBottomView.setText(activity.getString(R.string.delete));
            holder.cancelBottomView.setBackgroundResource(R.color.red_theme);
        }else if(messageType.equals("1")){
            holder.praiseIcon.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            holder.cancelBottomView.setText(activity.getString(R.string.cancel));
            holder.cancelBottomView.setBackgroundResource(R.color.black_64);
        }
        String imagePath = bean.tailimagepath;
        // A non-empty tail image path takes precedence over the tail text, and only one of the two
        // views is visible.
        if(imagePath != null && !imagePath.equals("")){
            holder.tailImageView.setVisibility(View.VISIBLE);
            holder.tailTextView.setVisibility(View.GONE);
            Uri thumbImage = AppUtils.parseUri(imagePath);
            holder.tailImageView.setImageURI(thumbImage);
        }else{
            holder.tailTextView.setVisibility(View.VISIBLE);
            holder.tailImageView.setVisibility(View.GONE);
            holder.tailTextView.setText(bean.tailtext);
        }
        // The tag carries the bean to the shared click listener, which ignores views without a
        // message tag.
        holder.cancelTopView.setOnClickListener(clickListener);
        holder.cancelTopView.setTag(bean);
        holder.avatarView.setOnClickListener(clickListener);
        holder.avatarView.setTag(bean);
        holder.nameView.setOnClickListener(clickListener);
        holder.nameView.setTag(bean);
        String time = AppUtils.formatTime(bean.timeline);
        holder.timeView.setText(time);
        // Only messages owned by the cached uid can be swiped to reveal the cancel action, and
        // only they can prompt a guide.
        if(!bean.ownerid.equals(userId)){
            holder.swipeLayout.setSwipeEnabled(false);
        }else{
            holder.swipeLayout.setSwipeEnabled(true);
            showGuideIfNeeded(holder.itemView, messageType);
        }
    }

    public void setMessages(List<DynamicMessageResult.DynamicMessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
        // After replacing the list, a redraw of the recycler view is requested 100 ms later.
        recyclerView.postInvalidateDelayed(100);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages != null ? messages.size() : 0;
    }

    final class DynamicMessageViewHolder extends BaseViewHolder {

        SimpleDraweeView avatarView;//头像
        TextView nameView;//名字
        ImageView praiseIcon;//点赞
        TextView contentView;//内容
        TextView timeView;//时间

        TextView tailTextView;//结尾文本
        SimpleDraweeView tailImageView;//结尾图片

        /**
         * The swipe layout hosts the row: cancelTopView receives the taps, while cancelBottomView
         * is relabelled for each message type.
         */
        SwipeLayout swipeLayout;
        TextView cancelTopView;
        TextView cancelBottomView;

        public DynamicMessageViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_dynamicAvatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_dynamicName);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_dynamicPraise);
            contentView = (TextView) itemView.findViewById(R.id.tv_dynamicContent);
            timeView = (TextView) itemView.findViewById(R.id.tv_dynamicTime);
            tailTextView = (TextView) itemView.findViewById(R.id.tv_dynamicTailtext);
            tailImageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_dynamicTailimage);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            cancelTopView = (TextView) itemView.findViewById(R.id.tv_cancel_top);
            cancelBottomView = (TextView) itemView.findViewById(R.id.tv_cancel_bottom);
        }

        @Override
        public void onClick(View v, int position) {
            // Superclass click handling runs first, and the item listener is optional.
            super.onClick(v, position);
            if(itemClickListener != null){
                itemClickListener.onItemClick(position);
            }
        }
    }
}
