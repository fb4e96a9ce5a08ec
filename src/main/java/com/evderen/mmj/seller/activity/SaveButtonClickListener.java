/*
 * Forwards clicks that Butter Knife's DebouncingOnClickListener lets through to save_btn on the
 * activity, filtering out rapid repeat taps.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SaveButtonClickListener extends DebouncingOnClickListener {
    final BindAlipayActivity$$ViewBinder binder;
    final BindAlipayActivity activity;

    SaveButtonClickListener(BindAlipayActivity$$ViewBinder binder, BindAlipayActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.save_btn();
    }
}
