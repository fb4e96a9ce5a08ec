package com.evderen.mmj.seller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

/**
 * Binds the five views of IssueFragment's layout into its fields by id, and clears them again.
 * bind looks up each view with findRequiredView, which fails fast if the id is missing from the
 * layout. castView then converts the view to the field type for the three buttons and the root
 * layout, while llBottomOverlay is assigned as a plain View. unbind sets all five fields to null,
 * so the fragment keeps no view references after ButterKnife.unbind runs in onDestroyView.
 */
public class IssueFragment$$ViewBinder<T extends IssueFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnIssue, "field 'btnIssue'");
    target.btnIssue = finder.castView(view, R.id.btnIssue, "field 'btnIssue'");
    view = finder.findRequiredView(source, R.id.btnSale, "field 'btnSale'");
    target.btnSale = finder.castView(view, R.id.btnSale, "field 'btnSale'");
    view = finder.findRequiredView(source, R.id.btnAuction, "field 'btnAuction'");
    target.btnAuction = finder.castView(view, R.id.btnAuction, "field 'btnAuction'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.llBottomOverlay, "field 'llBottomOverlay'");
    target.llBottomOverlay = view;
  }

  @Override public void unbind(T target) {
    target.btnIssue = null;
    target.btnSale = null;
    target.btnAuction = null;
    target.rootView = null;
    target.llBottomOverlay = null;
  }
}
