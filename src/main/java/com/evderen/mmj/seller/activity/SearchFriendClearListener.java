/*
 * Butter Knife click binding for the friend search screen's clear control; the debouncing base
 * drops rapid repeat taps before doClick forwards to onClickClear.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SearchFriendClearListener extends DebouncingOnClickListener {
    final SearchFriendActivity$$ViewBinder binder;
    final SearchFriendActivity activity;

    SearchFriendClearListener(SearchFriendActivity$$ViewBinder binder, SearchFriendActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickClear();
    }
}
