/*
 * Posted as a Runnable so the feed detail screen can run its guide check later, passing its own
 * issueDynamicCheck value.
 */
package com.evderen.mmj.seller.activity;

final class FeedDetailGuideRunnable implements Runnable {
    final FeedDetailActivity activity;

    FeedDetailGuideRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public final void run() {
        this.activity.checkShowGuide(this.activity.issueDynamicCheck);
    }
}
