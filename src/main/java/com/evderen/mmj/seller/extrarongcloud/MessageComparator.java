package com.evderen.mmj.seller.extrarongcloud;

import io.rong.imlib.model.Message;

import java.util.Comparator;

/**
 * Newest first by message id, so the last message of a batch is the oldest one the next history page starts from.
 */
public class MessageComparator implements Comparator<Message> {
    @Override
    public int compare(Message lhs, Message rhs) {
        return Integer.compare(rhs.getMessageId(), lhs.getMessageId());
    }
}
