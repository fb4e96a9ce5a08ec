/*
 * Cancels the feed detail screen's confirmation dialog on click, dismissing it without sending any
 * request or changing the feed.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class FeedDetailDismissListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    FeedDetailDismissListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.confirmDialog.dismiss();
    }
}
