/*
 * Butter Knife click binding for the friend search screen's cancel control; the debouncing base
 * drops rapid repeat taps before doClick forwards to onClickCancel.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SearchFriendCancelListener extends DebouncingOnClickListener {
    final SearchFriendActivity$$ViewBinder binder;
    final SearchFriendActivity activity;

    SearchFriendCancelListener(SearchFriendActivity$$ViewBinder binder, SearchFriendActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickCancel();
    }
}
