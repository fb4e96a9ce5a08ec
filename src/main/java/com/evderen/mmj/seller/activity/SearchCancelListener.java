/*
 * Butter Knife click binding for the search screen's cancel control; the debouncing base drops
 * rapid repeat taps before doClick forwards to onClickCancel.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SearchCancelListener extends DebouncingOnClickListener {
    final SearchActivity$$ViewBinder binder;
    final SearchActivity activity;

    SearchCancelListener(SearchActivity$$ViewBinder binder, SearchActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickCancel();
    }
}
