/*
 * Connects SystemMessageActivity's headerBar, rvListView and loadingView fields to the views with
 * the same ids, and clears them again on unbind.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.evderen.mmj.seller.view.TitleBarTheme;

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, so the layout must already be set;
   * castView casts each view to its field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
    target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.rvListView, "field 'rvListView'");
    target.rvListView = finder.castView(view, R.id.rvListView, "field 'rvListView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  /**
   * Nulls all three fields so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.headerBar = null;
    target.rvListView = null;
    target.loadingView = null;
  }
}
