/*
 * Load-more listener that asks the comment-and-praise fragment for the page after its lastId
 * cursor, whose rows are then appended.
 */
package com.evderen.mmj.seller.fragment;

import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;

final class LoadMoreTask implements Pull2RefreshRecyclerView.OnLoadMoreListener {

    final CommentAndPraiseFragment fragment;
    LoadMoreTask(CommentAndPraiseFragment inst) {
        this.fragment = inst;
    }

    @Override public final void onLoadMore() {
        fragment.refreshByCpid(fragment.lastId);
    }
}
