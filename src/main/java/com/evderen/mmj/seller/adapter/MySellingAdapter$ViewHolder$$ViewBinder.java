/*
 * Fills and clears the six annotated view fields of a MySellingAdapter holder. bind looks each id
 * up in the source through ButterKnife's Finder, casts it to the field's type and stores it on the
 * target, and unbind sets the same six fields back to null.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.MyTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class MySellingAdapter$ViewHolder$$ViewBinder<T extends MySellingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the "field '...'" label when the id is missing, and castView
        // reports the same label when the view has the wrong type.
        target.ivImage = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'"), R.id.ivImage, "field 'ivImage'");
        target.tvSoldStatus = (MyTextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSoldStatus, "field 'tvSoldStatus'"), R.id.tvSoldStatus, "field 'tvSoldStatus'");
        target.tvTitle = (MyTextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.tvPrice = (MyTextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
        target.tvAuctionName = (MyTextView) finder.castView((View) finder.findRequiredView(source, R.id.tvAuctionName, "field 'tvAuctionName'"), R.id.tvAuctionName, "field 'tvAuctionName'");
        target.tvDate = (MyTextView) finder.castView((View) finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'"), R.id.tvDate, "field 'tvDate'");
    }

    @Override
    public void unbind(T target) {
        target.ivImage = null;
        target.tvSoldStatus = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvAuctionName = null;
        target.tvDate = null;
    }
}
