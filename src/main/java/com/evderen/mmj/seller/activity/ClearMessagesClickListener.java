/*
 * Clears the SYSTEM conversation with target id "11" from the RongIM client, then empties the
 * activity's in-memory message list and hands it back to the adapter.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;

final class ClearMessagesClickListener implements View.OnClickListener {
    final SystemMessageActivity activity;

    ClearMessagesClickListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            RongIMClientWrapper m = RongIM.getInstance().getRongIMClient();
            if (m != null) {
                m.clearMessages(Conversation.ConversationType.SYSTEM, "11");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The local list is cleared even when the client is null or clearing throws.
        activity.messages.clear();
        activity.messageAdapter.setMessages(activity.messages);
    }
}
