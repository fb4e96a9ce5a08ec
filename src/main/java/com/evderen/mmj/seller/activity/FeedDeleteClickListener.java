/*
 * Deletes the feed shown in the detail screen: a click sends a request to "/app/feed/delete" with
 * the activity's feedId as "feedid", tagged with the activity's hashCode and typed as BaseResult,
 * and then dismisses the confirmation dialog.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;

final class FeedDeleteClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    FeedDeleteClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.getInstance(this.activity.context).sendRequest(null, "/app/feed/delete", this.activity.hashCode(), new RequestParams().add("feedid", this.activity.feedId), BaseResult.class, false);
        // The dialog closes as soon as the request is sent, without waiting for its response.
        this.activity.confirmDialog.dismiss();
    }
}
