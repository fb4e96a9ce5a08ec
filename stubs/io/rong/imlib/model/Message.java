// Stand-in for the IM SDK's stored message (not the real library): one entry of the local store in io.rong.imlib.RongIMClient.
package io.rong.imlib.model;

/**
 * The SDK's Message carries more fields, such as sent time and direction, and has setters; this
 * one holds only these five values, fixed at construction.
 */
public class Message {
    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   MessageContent content) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public int getMessageId() { return messageId; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public String getSenderUserId() { return senderUserId; }
    public MessageContent getContent() { return content; }
}
