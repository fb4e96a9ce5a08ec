/*
 * RecyclerView adapter that lays out organisations as rows built entirely in code. Each row holds
 * two equal-width Card views. onBindViewHolder fills both cards from one inner list and shows a
 * card's overlay when the host SendAuctionActivity already holds that organisation. It also gives
 * each card a fresh click listener tied to the current row.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.activity.SendAuctionActivity;
import com.evderen.mmj.seller.fragment.OrganListFragment;
import com.evderen.mmj.seller.model.OrganListResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Organisations two to a row, each a card with logo and name. Tapping a card toggles its tinted
 * "selected" panel and adds or removes the organisation in the host's selection.
 */
public final class OrganListAdapter extends BaseRecyclerAdapter {
    final Fragment fragment;
    /**
     * Each inner list is one row and must hold one or two organisations; only indexes 0 and 1 are
     * read.
     */
    private List<List<OrganListResult.DataBean>> items;

    public OrganListAdapter(Fragment fragment, List<List<OrganListResult.DataBean>> items, Object extra) {
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Replaces the whole list and redraws every row; no per-item change notifications are sent.
     */
    public void setItems(List<List<OrganListResult.DataBean>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is created bare; the ViewHolder's two Card constructors add the card views to
        // it.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // An empty inner list throws here, because index 0 is read without a check.
        List<OrganListResult.DataBean> pair = items.get(position);
        viewHolder.first.bind(pair.get(0));
        viewHolder.firstChildren.setVisibility(isSelected(pair.get(0)) ? View.VISIBLE : View.GONE);
        // A new listener is built on every bind, so a recycled holder always refers to the row it
        // currently shows.
        viewHolder.first.root.setOnClickListener(new OrganFirstClickListener(this, viewHolder, pair));
        // A last row of one keeps the second slot's space empty.
        if (pair.size() > 1) {
            viewHolder.second.root.setVisibility(View.VISIBLE);
            viewHolder.second.bind(pair.get(1));
            viewHolder.secondChildren.setVisibility(isSelected(pair.get(1)) ? View.VISIBLE : View.GONE);
            viewHolder.second.root.setOnClickListener(new OrganSecondClickListener(this, viewHolder, pair));
        } else {
            // INVISIBLE keeps the empty card's weight, so a lone last card stays half the row's
            // width instead of stretching.
            viewHolder.second.root.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false unless the fragment is an OrganListFragment hosted by SendAuctionActivity.
     * Membership uses contains, so it relies on DataBean's equals.
     */
    private boolean isSelected(OrganListResult.DataBean bean) {
        return fragment instanceof OrganListFragment && fragment.getActivity() instanceof SendAuctionActivity
                && ((SendAuctionActivity) fragment.getActivity()).organList.contains(bean);
    }

    /** One organisation: logo over name, under the selection panel. */
    static final class Card {
        final FrameLayout root;
        final SimpleDraweeView logo;
        final TextView name;
        final View selected;

        Card(LinearLayout row) {
            Context context = row.getContext();
            // The 5dp margin surrounds each card and also pads the name above and below.
            int margin = AppUtils.dpToPx(context, 5);
            root = new FrameLayout(context);
            // Width 0 with weight 1 splits the row equally between the two cards.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(root, params);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            root.addView(content);
            logo = new SimpleDraweeView(context);
            // Height follows width at a 1.5 ratio, for example 300 px wide gives a 200 px tall
            // logo.
            logo.setAspectRatio(1.5f);
            content.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setPadding(0, margin, 0, margin);
            content.addView(name);
            selected = new View(context);
            // The overlay is a translucent black that darkens the card while letting the logo show
            // through.
            selected.setBackgroundColor(Color.parseColor("#77000000"));
            // Hidden by default; onBindViewHolder sets its visibility through the holder's
            // firstChildren or secondChildren.
            selected.setVisibility(View.GONE);
            // Added after the content, so it is drawn on top and covers the whole card.
            root.addView(selected, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void bind(OrganListResult.DataBean bean) {
            // The logo's address is turned into a URI by AppUtils before Fresco loads it.
            logo.setImageURI(AppUtils.parseUri(bean.logophoto));
            name.setText(bean.name);
        }
    }

    final class ViewHolder extends BaseViewHolder {
        final Card first;
        final Card second;
        /**
         * These alias the cards' overlay views, so changing one changes the card's visible
         * selection.
         */
        final View firstChildren;
        final View secondChildren;

        ViewHolder(LinearLayout row) {
            super(row);
            first = new Card(row);
            second = new Card(row);
            firstChildren = first.selected;
            secondChildren = second.selected;
        }
    }
}
