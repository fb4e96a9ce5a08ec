/*
 * Finds the save view by id, stores it in save_btn as a TextView and attaches a listener built
 * from this binder and the target. unbind clears save_btn.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

public class BindAlipayActivity$$ViewBinder<T extends BindAlipayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_save_alipay, "field 'save_btn' and method 'save_btn'");
    target.save_btn = finder.castView(view, R.id.tv_save_alipay, "field 'save_btn'");
    view.setOnClickListener(new SaveButtonClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.save_btn = null;
  }
}
