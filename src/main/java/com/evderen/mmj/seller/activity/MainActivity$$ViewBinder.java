/*
 * ButterKnife view binder for MainActivity. bind looks up each of the five tab views in source,
 * stores it in the matching target field, and attaches a click listener holding the target. unbind
 * only nulls the fields, so it should run after bind when the views are released.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.MainTabButton;
import com.evderen.mmj.seller.view.MainTabCenterButton;

/**
 * Binds the five bottom tabs and routes their clicks to the onClick* methods.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source. The description string is what its
    // error message reports.
    view = (View) finder.findRequiredView(source, R.id.tabMain, "field 'tabMain' and method 'onClickMain'");
    // castView checks the found view against the field's type. A layout that puts another view
    // type under this id fails here.
    target.tabMain = (MainTabButton) finder.castView(view, R.id.tabMain, "field 'tabMain'");
    view.setOnClickListener(new MainViewBinderMainClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.tabService, "field 'tabService' and method 'onClickService'");
    target.tabService = (MainTabButton) finder.castView(view, R.id.tabService, "field 'tabService'");
    view.setOnClickListener(new MainViewBinderServiceClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.tabFeed, "field 'tabFeed' and method 'onClickFeed'");
    // The middle tab is a MainTabCenterButton, unlike the four MainTabButton tabs, and has its own
    // listener class.
    target.tabFeed = (MainTabCenterButton) finder.castView(view, R.id.tabFeed, "field 'tabFeed'");
    view.setOnClickListener(new MainViewBinderFeedClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.tabMessage, "field 'tabMessage' and method 'onClickMessage'");
    target.tabMessage = (MainTabButton) finder.castView(view, R.id.tabMessage, "field 'tabMessage'");
    view.setOnClickListener(new MainViewBinderMessageClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.tabCenter, "field 'tabCenter' and method 'onClickCenter'");
    target.tabCenter = (MainTabButton) finder.castView(view, R.id.tabCenter, "field 'tabCenter'");
    view.setOnClickListener(new MainViewBinderCenterClickListener(this, target));
  }

  /**
   * Only the fields are cleared. The click listeners attached in bind stay on the views and keep a
   * reference to the target.
   */
  @Override
  public void unbind(T target) {
    target.tabMain = null;
    target.tabService = null;
    target.tabFeed = null;
    target.tabMessage = null;
    target.tabCenter = null;
  }
}
