/*
 * Assigns SearchActivity's five bound views from the source by id, casting each to its field type.
 * It hooks click listeners on the clear icon and the cancel text that call back into the target,
 * and unbind nulls the same fields.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.XEditText;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description text if the id is absent. Binding runs
        // after either search layout is set, so every id here must exist in both layouts.
        view = (View) finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        target.etSearch = (XEditText) finder.castView(view, R.id.etSearch, "field 'etSearch'");
        view = (View) finder.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClickClear'");
        target.ivClear = (ImageView) finder.castView(view, R.id.ivClear, "field 'ivClear'");
        view.setOnClickListener(new SearchClearListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClickCancel'");
        target.tvCancel = (TextView) finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
        view.setOnClickListener(new SearchCancelListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.llTitleBar, "field 'llTitleBar'");
        target.llTitleBar = (RelativeLayout) finder.castView(view, R.id.llTitleBar, "field 'llTitleBar'");
        view = (View) finder.findRequiredView(source, R.id.rlDefault, "field 'rlDefault'");
        target.rlDefault = (RelativeLayout) finder.castView(view, R.id.rlDefault, "field 'rlDefault'");
    }

    @Override
    public void unbind(T target) {
        target.etSearch = null;
        target.ivClear = null;
        target.tvCancel = null;
        target.llTitleBar = null;
        target.rlDefault = null;
    }
}
