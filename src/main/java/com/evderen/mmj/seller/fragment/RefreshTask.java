/*
 * Pull-to-refresh listener that resets the fragment's cursor to 0 and reloads, so the reply
 * replaces the shown list.
 */
package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.view.refresh.RefreshDrawableOwner.OnRefreshListener;

final class RefreshTask implements OnRefreshListener {
    final CommentAndPraiseFragment fragment;
    RefreshTask(CommentAndPraiseFragment inst) {
        this.fragment = inst;
    }

    @Override public final void onRefresh() {
        fragment.lastId = 0;
        fragment.loadData(true);
    }
}
