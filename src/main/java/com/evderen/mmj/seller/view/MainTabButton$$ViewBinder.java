/*
 * Wires the four views of a MainTabButton's inflated layout into its package-private fields, and
 * clears them again. bind looks up each id in source through the ButterKnife finder, which fails
 * when a required view is absent, then casts the view to its field's type. unbind nulls the same
 * four fields.
 */
package com.evderen.mmj.seller.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

public class MainTabButton$$ViewBinder<T extends MainTabButton> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cbIcon, "field 'cbIcon'");
    target.cbIcon = (CheckBox) finder.castView(view, R.id.cbIcon, "field 'cbIcon'");
    view = (View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (MyTextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.ivRedPoint, "field 'ivRedPoint'");
    target.ivRedPoint = (ImageView) finder.castView(view, R.id.ivRedPoint, "field 'ivRedPoint'");
    view = (View) finder.findRequiredView(source, R.id.rlIconLayout, "field 'rlIconLayout'");
    target.rlIconLayout = (RelativeLayout) finder.castView(view, R.id.rlIconLayout, "field 'rlIconLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views once the binding ends.
    target.cbIcon = null;
    target.tvName = null;
    target.ivRedPoint = null;
    target.rlIconLayout = null;
  }
}
