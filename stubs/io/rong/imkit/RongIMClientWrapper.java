// Stand-in for the IM SDK's kit-side client handle (not the real library): hands each call to io.rong.imlib.RongIMClient.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

import java.util.List;

public class RongIMClientWrapper {
    private final RongIMClient client = RongIMClient.getInstance();

    public void deleteMessages(int[] messageIds) { client.deleteMessages(messageIds); }

    public void getLatestMessages(ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        client.getLatestMessages(type, targetId, count, callback);
    }

    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        client.getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void clearMessages(ConversationType type, String targetId) { client.clearMessages(type, targetId); }

    public int getUnreadCount(ConversationType... types) { return client.getUnreadCount(types); }
}
