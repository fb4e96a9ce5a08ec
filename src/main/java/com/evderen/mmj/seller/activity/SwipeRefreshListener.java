/*
 * Pull-to-refresh listener that asks the system message screen to load its latest messages on each
 * refresh gesture.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

final class SwipeRefreshListener implements RefreshDrawableOwner.OnRefreshListener {
    final SystemMessageActivity activity;

    SwipeRefreshListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadLatestMessages();
    }
}
