/*
 * Pull-to-refresh callback for the attention list. It calls refresh(true) on the activity each
 * time the refresh gesture fires.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner;

final class MyAttentionRefreshListener implements RefreshDrawableOwner.OnRefreshListener {
    final MyAttentionActivity activity;

    MyAttentionRefreshListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.refresh(true);
    }
}
