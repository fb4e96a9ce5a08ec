/*
 * Binds the four views that IssueDynamicActivity declares with @Bind: bind looks each one up by id
 * in source, casts it and stores it in the matching field, and unbind clears the same fields.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

public class IssueDynamicActivity$$ViewBinder<T extends IssueDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the field name as a description, for use when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
    target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.uploadImageView, "field 'uploadImageView'");
    target.uploadImageView = finder.castView(view, R.id.uploadImageView, "field 'uploadImageView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  /**
   * Nulls each field so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.headerBar = null;
    target.etContent = null;
    target.uploadImageView = null;
    target.loadingView = null;
  }
}
