/*
 * Lists the seller's own items in a pull-to-refresh recycler view. Each row inflates
 * item_my_selling and has its fields bound by ButterKnife; binding fills in the title, auction
 * name, image, sold status, price and date from one RowItem. Row clicks run the base holder's
 * handling and then go to itemClickListener when it is set. The items list is public and is read
 * directly on every bind and count.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.MemberMySellingResult;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class MySellingAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Callers may replace or change this list; the adapter never notifies itself, so the caller
     * must trigger a redraw.
     */
    public List<MemberMySellingResult.RowItem> items;
    public OnItemClickListener itemClickListener;

    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @Bind(R.id.ivImage)
        SimpleDraweeView ivImage;
        @Bind(R.id.tvAuctionName)
        MyTextView tvAuctionName;
        @Bind(R.id.tvDate)
        MyTextView tvDate;
        @Bind(R.id.tvPrice)
        MyTextView tvPrice;
        @Bind(R.id.tvSoldStatus)
        MyTextView tvSoldStatus;
        @Bind(R.id.tvTitle)
        MyTextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view, int position) {
            super.onClick(view, position);
            if (MySellingAdapter.this.itemClickListener != null) {
                MySellingAdapter.this.itemClickListener.onItemClick(position);
            }
        }
    }

    public MySellingAdapter(Context context, List<MemberMySellingResult.RowItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_my_selling, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        // The row item is used without a null check.
        MemberMySellingResult.RowItem item = this.items.get(position);
        myHolder.tvTitle.setText(item.goodsname);
        myHolder.tvAuctionName.setText(item.specialname);
        // With a null goodspic, the image is cleared so the view does not keep the image it
        // already had.
        if (item.goodspic != null) {
            myHolder.ivImage.setImageURI(Uri.parse(item.goodspic));
        } else {
            myHolder.ivImage.setImageURI((Uri) null);
        }
        String status;
        String price;
        // Type 0 gives the unsold label and any other value the sold label, e.g. type 2 shows
        // sold; both cases show evaluateprice.
        if (item.type == 0) {
            status = this.context.getResources().getString(R.string.unsold);
            price = item.evaluateprice;
        } else {
            status = this.context.getResources().getString(R.string.sold);
            price = item.evaluateprice;
        }
        myHolder.tvSoldStatus.setText(status);
        myHolder.tvPrice.setText("\uffe5 " + price);
        myHolder.tvDate.setText(item.timeline);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return this.items != null ? this.items.size() : 0;
    }
}
