/*
 * RongIM result callback that hides the activity's loading view in both outcomes. On success it
 * first reloads the history messages; an error leaves the list as it was.
 */
package com.evderen.mmj.seller.activity;

import io.rong.imlib.RongIMClient;

final class ConversationCallback extends RongIMClient.ResultCallback {
    final SystemMessageActivity activity;

    ConversationCallback(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(RongIMClient.ErrorCode e) {
        activity.loadingView.hide();
    }

    @Override
    public final void onSuccess(Object t) {
        activity.loadHistoryMessages();
        activity.loadingView.hide();
    }
}
