/*
 * Forwards clicks to MainFragment.onSearch; the Butterknife base class ignores further clicks
 * until its posted re-enable runs, so rapid taps start one search.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MainSearchClickListener extends DebouncingOnClickListener {
    final MainFragment$$ViewBinder binder;
    final MainFragment fragment;

    MainSearchClickListener(MainFragment$$ViewBinder binder, MainFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onSearch();
    }
}
