/*
 * Receives the result of an IM client call for the static conversation screen; both the success
 * and the error callbacks are empty, so every outcome is discarded.
 */
package com.evderen.mmj.seller.activity;

import io.rong.imlib.RongIMClient;

final class ConversationStaticCallback extends RongIMClient.ResultCallback {
    final ConversationStaticActivity activity;

    ConversationStaticCallback(ConversationStaticActivity conversationStaticActivity) {
        this.activity = conversationStaticActivity;
    }

    @Override
    public final void onSuccess(Object o) {
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
    }
}
