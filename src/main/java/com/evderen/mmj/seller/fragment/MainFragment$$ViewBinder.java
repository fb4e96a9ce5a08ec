package com.evderen.mmj.seller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

/**
 * Binds MainFragment's tabs and viewpager fields by id, and attaches a MainSearchClickListener to
 * the ivSearch view for onSearch. unbind nulls only the two fields; the click listener stays on
 * the view, since that view is not kept in a field.
 */
public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.ivSearch, "method 'onSearch'");
    view.setOnClickListener(new MainSearchClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.tabs = null;
    target.viewpager = null;
  }
}
