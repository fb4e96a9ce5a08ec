package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Butter Knife listener on a MainActivity view. It passes the clicked view to onClickMain, and the
 * inherited debouncing ignores clicks that arrive in quick succession.
 */
final class MainViewBinderMainClickListener extends DebouncingOnClickListener {
    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    MainViewBinderMainClickListener(MainActivity$$ViewBinder binder, MainActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClickMain(view);
    }
}
