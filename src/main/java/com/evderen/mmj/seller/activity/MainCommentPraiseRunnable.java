/*
 * Polls the unread comment and praise count. It sends the request tagged with the activity's
 * hashCode, then reposts the activity's startupTask after 300000 ms, which is five minutes.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.model.CommentPraiseUnreadCountResult;
import com.evderen.mmj.seller.net.ApiClient;

final class MainCommentPraiseRunnable implements Runnable {
    final MainActivity activity;

    MainCommentPraiseRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ApiClient.getInstance(this.activity.context).sendRequest(null, "/app/commentpraise/commentpraieunreadcount", this.activity.hashCode(), null, CommentPraiseUnreadCountResult.class, false);
        this.activity.handler.postDelayed(this.activity.startupTask, 300000L);
    }
}
