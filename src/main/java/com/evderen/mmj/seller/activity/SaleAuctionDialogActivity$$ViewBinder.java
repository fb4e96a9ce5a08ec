/*
 * Connects SaleAuctionDialogActivity's bound fields and click handlers to views found in the
 * source. bind looks up each id as a required view, casts it to the field's type, and attaches one
 * listener per clickable view that holds both this binder and the target. unbind clears the same
 * five fields.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.MyTextView;

public class SaleAuctionDialogActivity$$ViewBinder<T extends SaleAuctionDialogActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description strings name the field and method and appear in the error raised when
        // the view is absent; dialogViewTop is a plain View, so it needs no cast.
        view = (View) finder.findRequiredView(source, R.id.dialog_view_top, "field 'dialogViewTop' and method 'onTopClick'");
        target.dialogViewTop = (View) view;
        view.setOnClickListener(new SaleAuctionTopClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.btnFirst, "field 'btnFirst' and method 'onQuicklySend'");
        target.btnFirst = (MyTextView) finder.castView(view, R.id.btnFirst, "field 'btnFirst'");
        view.setOnClickListener(new SaleAuctionQuickSendClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.btnSecond, "field 'btnSecond' and method 'onAddNew'");
        target.btnSecond = (MyTextView) finder.castView(view, R.id.btnSecond, "field 'btnSecond'");
        view.setOnClickListener(new SaleAuctionAddNewClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClick'");
        target.btnCancel = (MyTextView) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view.setOnClickListener(new SaleAuctionCancelClickListener(this, target));
        // llBottom is bound without a click listener.
        view = (View) finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
        target.llBottom = (LinearLayout) finder.castView(view, R.id.llBottom, "field 'llBottom'");
    }

    @Override
    public void unbind(T target) {
        target.dialogViewTop = null;
        target.btnFirst = null;
        target.btnSecond = null;
        target.btnCancel = null;
        target.llBottom = null;
    }
}
