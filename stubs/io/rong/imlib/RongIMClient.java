// Stand-in for the IM SDK's client (not the real library): no server; an in-memory message store on this device.
// Token rule: connect() accepts a token that starts with "rc-" (the user id is the rest: "rc-42" -> "42");
// any other token gets onTokenIncorrect(). Callbacks run on the main looper, as the SDK's do.
// Test entry points: simulateIncomingMessage(..) delivers a message as if from the server (unread, receive listener told);
// simulateConnectionStatus(..) sets the status and tells the listener (e.g. KICKED_OFFLINE_BY_OTHER_CLIENT);
// simulateConnectError(code) makes later connects with a good token fail with code (null: succeed again).
// RongIM.init resets the store, as a new process would.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    public enum ErrorCode { RC_CONN_USER_BLOCKED, RC_CONN_TOKEN_INCORRECT, RC_NET_UNAVAILABLE, RC_MSG_TYPE_UNREGISTERED }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode e);

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static ErrorCode connectError;

    private final List<Message> messages = new ArrayList<>();
    private final Set<Integer> unread = new HashSet<>();
    private final List<Runnable> observers = new ArrayList<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String userId;
    private int nextId = 1;

    public static RongIMClient getInstance() { return instance; }

    public static synchronized void init(Context context) {
        types.clear();
        registerMessageType(TextMessage.class);
        registerMessageType(InformationNotificationMessage.class);
        statusListener = null;
        receiveListener = null;
        connectError = null;
        synchronized (instance) {
            instance.messages.clear();
            instance.unread.clear();
            instance.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            instance.userId = null;
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no @MessageTag");
        types.put(tag.value(), type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) { statusListener = listener; }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) { receiveListener = listener; }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        if (token == null || !token.startsWith("rc-")) {
            instance.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(callback::onTokenIncorrect);
        } else if (connectError != null) {
            final ErrorCode code = connectError;
            instance.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            post(() -> callback.onError(code));
        } else {
            final String id = token.substring(3);
            instance.userId = id;
            instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            post(() -> callback.onSuccess(id));
        }
        return instance;
    }

    public static void simulateConnectError(ErrorCode code) { connectError = code; }

    public static void simulateConnectionStatus(ConnectionStatusListener.ConnectionStatus status) { instance.setStatus(status); }

    /** Returns the stored message, or null when the body's type is not registered (then nothing is delivered). */
    public static Message simulateIncomingMessage(ConversationType type, String targetId, String senderId, MessageContent content) {
        final Message m = instance.add(type, targetId, senderId, content, true);
        final OnReceiveMessageListener listener = receiveListener;
        if (m != null && listener != null) post(() -> listener.onReceived(m, 0));
        return m;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        if (statusListener != null) statusListener.onChanged(s);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() { return status; }

    public void disconnect() { setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED); }

    public void logout() {
        userId = null;
        disconnect();
    }

    public void insertMessage(ConversationType type, String targetId, String senderId, MessageContent content, ResultCallback<Message> callback) {
        Message m = add(type, targetId, senderId, content, false);
        reply(callback, m, m == null ? ErrorCode.RC_MSG_TYPE_UNREGISTERED : null);
    }

    /**
     * Unlike the SDK, which sends the message over the network to the target, this only appends it
     * to this device's store as an outgoing, read message; the other side sees nothing unless a
     * test injects a message with simulateIncomingMessage.
     */
    public void sendMessage(ConversationType type, String targetId, MessageContent content, ResultCallback<Message> callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            reply(callback, null, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        Message m = add(type, targetId, userId, content, false);
        reply(callback, m, m == null ? ErrorCode.RC_MSG_TYPE_UNREGISTERED : null);
    }

    /** Newest first: count messages older than oldestMessageId (-1: from the newest). */
    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> all = getMessages(type, targetId), page = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
            if (oldestMessageId < 0 || all.get(i).getMessageId() < oldestMessageId) page.add(all.get(i));
        }
        reply(callback, page, null);
    }

    public void getLatestMessages(ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** Oldest first. */
    public synchronized List<Message> getMessages(ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)) list.add(m);
        }
        return list;
    }

    public synchronized void deleteMessages(int[] messageIds) {
        for (int id : messageIds) {
            unread.remove(id);
            for (int i = messages.size() - 1; i >= 0; i--) if (messages.get(i).getMessageId() == id) messages.remove(i);
        }
        notifyStoreChanged();
    }

    public synchronized void clearMessages(ConversationType type, String targetId) {
        for (Message m : getMessages(type, targetId)) {
            messages.remove(m);
            unread.remove(m.getMessageId());
        }
        notifyStoreChanged();
    }

    public synchronized void clearMessagesUnreadStatus(ConversationType type, String targetId) {
        boolean changed = false;
        for (Message m : getMessages(type, targetId)) changed |= unread.remove(m.getMessageId());
        if (changed) notifyStoreChanged();
    }

    public synchronized int getUnreadCount(ConversationType... types) {
        int n = 0;
        for (Message m : messages) {
            if (unread.contains(m.getMessageId()) && Arrays.asList(types).contains(m.getConversationType())) n++;
        }
        return n;
    }

    /** The conversations of these types that hold messages, latest first. */
    public synchronized List<Conversation> getConversationList(ConversationType... types) {
        Map<String, Conversation> map = new LinkedHashMap<>();
        for (Message m : messages) {
            if (!Arrays.asList(types).contains(m.getConversationType())) continue;
            String key = m.getConversationType() + "/" + m.getTargetId();
            Conversation old = map.remove(key);
            int n = (old == null ? 0 : old.getUnreadMessageCount()) + (unread.contains(m.getMessageId()) ? 1 : 0);
            map.put(key, new Conversation(m.getConversationType(), m.getTargetId(), m, n));
        }
        List<Conversation> list = new ArrayList<>(map.values());
        Collections.reverse(list);
        return list;
    }

    /** Observers (the kit's screens) run on the main looper after each change. */
    public synchronized void addStoreObserver(Runnable observer) { observers.add(observer); }

    public synchronized void removeStoreObserver(Runnable observer) { observers.remove(observer); }

    public synchronized void notifyStoreChanged() {
        for (Runnable r : observers) post(r);
    }

    /** Stores the body as the registered type rebuilds it from encode(); null if its type is not registered. */
    private synchronized Message add(ConversationType type, String targetId, String senderId, MessageContent content, boolean incoming) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> c = tag == null ? null : types.get(tag.value());
        if (c == null || type == null || targetId == null) return null;
        MessageContent stored;
        try {
            stored = c.getConstructor(byte[].class).newInstance(content.encode());
        } catch (Exception e) {
            throw new IllegalStateException(c + " cannot be rebuilt from its bytes", e);
        }
        Message m = new Message(nextId++, type, targetId, senderId, stored);
        messages.add(m);
        if (incoming) unread.add(m.getMessageId());
        notifyStoreChanged();
        return m;
    }

    private static <T> void reply(final ResultCallback<T> callback, final T value, final ErrorCode error) {
        if (callback == null) return;
        post(() -> {
            if (error == null) callback.onSuccess(value);
            else callback.onError(error);
        });
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
