/*
 * Shows praise avatars as a grid where each recycler row holds up to five people. Binding fills
 * slot n from the row's n-th PraiseBean. Shown slots carry their bean as the view tag and share
 * one click listener, which opens that user's page. A missing bean or a null avatar makes its slot
 * INVISIBLE, so the slots keep their layout positions. In mode "0", the first avatar of row 0 is
 * drawn with the shadow view instead of being clickable.
 */
package com.evderen.mmj.seller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.PraiseListResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.GridRowAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class PraiseAdapter extends GridRowAdapter {
    Activity activity;
    public OnItemClickListener itemClickListener;
    /**
     * Compared with "0" while binding, so it must be non-null whenever row 0 has a first avatar.
     */
    public String mode;
    private Object extra;
    /**
     * One shared listener for every slot; it reads the bean from the clicked view's tag, so the
     * tag must be set before the listener.
     */
    private View.OnClickListener avatarClickListener = new PraiseItemClickListener(this);
    /**
     * Each inner list is one row; entries past the fifth are never shown.
     */
    public List<List<PraiseListResult.PraiseBean>> rows;

    final class PraiseViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        SimpleDraweeView avatar1;
        SimpleDraweeView avatar2;
        SimpleDraweeView avatar3;
        SimpleDraweeView avatar4;
        SimpleDraweeView avatar5;
        SimpleDraweeView shadow;

        public PraiseViewHolder(View view) {
            super(view);
            this.avatar1 = (SimpleDraweeView) view.findViewById(R.id.ivImage1);
            this.avatar2 = (SimpleDraweeView) view.findViewById(R.id.ivImage2);
            this.avatar3 = (SimpleDraweeView) view.findViewById(R.id.ivImage3);
            this.avatar4 = (SimpleDraweeView) view.findViewById(R.id.ivImage4);
            this.avatar5 = (SimpleDraweeView) view.findViewById(R.id.ivImage5);
            this.shadow = (SimpleDraweeView) view.findViewById(R.id.iv_shadow);
        }

        @Override
        public final void onClick(View view, int position) {
            super.onClick(view, position);
            if (PraiseAdapter.this.itemClickListener != null) {
                PraiseAdapter.this.itemClickListener.onItemClick(position);
            }
        }
    }

    public PraiseAdapter(Activity activity, List<List<PraiseListResult.PraiseBean>> items, Object extra, String mode) {
        this.activity = activity;
        this.rows = items;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public final BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PraiseViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.praise_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        PraiseViewHolder viewHolder = (PraiseViewHolder) holder;
        List<PraiseListResult.PraiseBean> items = this.rows.get(position);
        // An empty row or a null first avatar hides slot 1, and the shadow view is then left as it
        // was.
        if (items.size() <= 0 || items.get(0).avatar == null) {
            viewHolder.avatar1.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.avatar1.setVisibility(View.VISIBLE);
            Uri uri = AppUtils.parseUri(items.get(0).avatar);
            viewHolder.avatar1.setImageURI(uri);
            // Only the first row in mode "0" shows the shadow; no tag or listener is set in that
            // case, so avatar1 keeps whatever it already had.
            if (position == 0 && this.mode.equals("0")) {
                viewHolder.shadow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shadow.setVisibility(View.GONE);
                viewHolder.avatar1.setTag(items.get(0));
                viewHolder.avatar1.setOnClickListener(this.avatarClickListener);
            }
        }
        // Slots 2 to 5 follow one pattern: a row of 3 beans fills slots 2 and 3 and hides slots 4
        // and 5.
        if (items.size() >= 2 && items.get(1).avatar != null) {
            viewHolder.avatar2.setVisibility(View.VISIBLE);
            Uri uri = AppUtils.parseUri(items.get(1).avatar);
            viewHolder.avatar2.setImageURI(uri);
            viewHolder.avatar2.setTag(items.get(1));
            viewHolder.avatar2.setOnClickListener(this.avatarClickListener);
        } else {
            viewHolder.avatar2.setVisibility(View.INVISIBLE);
        }
        if (items.size() >= 3 && items.get(2).avatar != null) {
            viewHolder.avatar3.setVisibility(View.VISIBLE);
            Uri uri = AppUtils.parseUri(items.get(2).avatar);
            viewHolder.avatar3.setImageURI(uri);
            viewHolder.avatar3.setTag(items.get(2));
            viewHolder.avatar3.setOnClickListener(this.avatarClickListener);
        } else {
            viewHolder.avatar3.setVisibility(View.INVISIBLE);
        }
        if (items.size() >= 4 && items.get(3).avatar != null) {
            viewHolder.avatar4.setVisibility(View.VISIBLE);
            Uri uri = AppUtils.parseUri(items.get(3).avatar);
            viewHolder.avatar4.setImageURI(uri);
            viewHolder.avatar4.setTag(items.get(3));
            viewHolder.avatar4.setOnClickListener(this.avatarClickListener);
        } else {
            viewHolder.avatar4.setVisibility(View.INVISIBLE);
        }
        if (items.size() >= 5 && items.get(4).avatar != null) {
            viewHolder.avatar5.setVisibility(View.VISIBLE);
            Uri uri = AppUtils.parseUri(items.get(4).avatar);
            viewHolder.avatar5.setImageURI(uri);
            viewHolder.avatar5.setTag(items.get(4));
            viewHolder.avatar5.setOnClickListener(this.avatarClickListener);
            // Returning here skips the line that hides slot 5.
            return;
        }
        viewHolder.avatar5.setVisibility(View.INVISIBLE);
    }

    @Override
    public final int getItemCount() {
        // A null row list counts as zero rows.
        return this.rows != null ? this.rows.size() : 0;
    }
}
