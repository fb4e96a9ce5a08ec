/*
 * Connects SearchFriendActivity's view fields to its inflated layout and releases them again. bind
 * looks up each required view by id in source, casts it to the field's type and stores it on the
 * target; for the clear icon and the cancel text it also sets click listeners that hold this
 * binder and the target. unbind sets the same five fields to null so the target no longer refers
 * to the views.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

public class SearchFriendActivity$$ViewBinder<T extends com.evderen.mmj.seller.activity.SearchFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    // findRequiredView fails with this description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClickClear'");
    target.ivClear = finder.castView(view, R.id.ivClear, "field 'ivClear'");
    view.setOnClickListener(new SearchFriendClearListener(this, target));
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    view.setOnClickListener(new SearchFriendCancelListener(this, target));
    view = finder.findRequiredView(source, R.id.llTitleBar, "field 'llTitleBar'");
    target.llTitleBar = finder.castView(view, R.id.llTitleBar, "field 'llTitleBar'");
    view = finder.findRequiredView(source, R.id.rlDefault, "field 'rlDefault'");
    target.rlDefault = finder.castView(view, R.id.rlDefault, "field 'rlDefault'");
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
