package io.rong.imlib;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the io.rong chat SDK's client and its cloud. The kit on Maven Central is a later
 * generation with another API that needs native libraries and the chat cloud, so it can't serve
 * the app's calls. This keeps the chat data on the device, in place of the cloud: conversations
 * and their messages live in memory for the life of the app process. A chat token is the user id
 * and a signature that the back-end stand-in (stubs/server) issues with the same secret; connect
 * accepts only such a token. {@link #receiveFromCloud} plays the cloud's part when another user
 * sends a message.
 */
public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED, PARAMETER_ERROR
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** The secret the cloud shares with the app's back end for chat tokens. */
    public static final String TOKEN_SECRET = "chat-cloud-stand-in";

    /** The app process's client; a new process (in the tests, a new test) starts with none. */
    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveListener;

    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private String currentUserId;
    private long lastSentTime;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    /** Called again in the same app process, it keeps the client, its data and its connection. */
    public static void init(Context context) {
        getInstance();
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** The signature part of the chat token the back end issues for a user. */
    public static String tokenSignature(String userId) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((TOKEN_SECRET + "|" + userId).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void connect(String token, ConnectCallback callback) {
        int bar = token == null ? -1 : token.lastIndexOf('|');
        String userId = bar > 0 ? token.substring(0, bar) : null;
        if (userId == null || !token.substring(bar + 1).equals(tokenSignature(userId))) {
            callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        // Both callbacks run before connect returns here; the SDK reports them later, once its
        // connection is set up.
        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        currentUserId = userId;
        callback.onSuccess(userId);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + "/" + targetId;
    }

    private synchronized void store(Message message) {
        // Sent times come from the device clock here, raised to stay unique and rising (two stores
        // at 1000 ms get 1000 and 1001); the SDK sets them from the cloud.
        lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
        message.setSentTime(lastSentTime);
        String k = key(message.getConversationType(), message.getTargetId());
        List<Message> list = conversations.remove(k);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(message);
        conversations.put(k, list);
        for (Runnable r : new ArrayList<>(changeListeners)) {
            r.run();
        }
    }

    /**
     * Sends one message of the current user: it is stored, attached, then reported sent; with no
     * connected user it fails through the error callback.
     */
    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        if (currentUserId == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        message.setSenderUserId(currentUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        // Both callbacks run before sendMessage returns here; the SDK reports success only once
        // the cloud has taken the message.
        if (callback != null) {
            callback.onAttached(message);
        }
        message.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** The cloud's part: a private message from another user reaches this device. */
    public Message receiveFromCloud(String senderUserId, MessageContent content) {
        Message message = Message.obtain(senderUserId, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(senderUserId);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        store(message);
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
        return message;
    }

    /** The conversation's messages, newest first, at most count. */
    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = conversations.get(key(type, targetId));
        List<Message> result = new ArrayList<>();
        for (int i = list == null ? -1 : list.size() - 1; i >= 0 && result.size() < count; i--) {
            result.add(list.get(i));
        }
        return result;
    }

    public synchronized void clearMessages(Conversation.ConversationType type, String targetId) {
        conversations.remove(key(type, targetId));
        for (Runnable r : new ArrayList<>(changeListeners)) {
            r.run();
        }
    }

    /**
     * Conversations of the given types whose newest message is older than timestamp (0 = from the
     * newest), newest first, at most count.
     */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timestamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> all = new ArrayList<>();
        synchronized (this) {
            for (List<Message> list : conversations.values()) {
                Message latest = list.get(list.size() - 1);
                Conversation c = new Conversation(latest.getConversationType(), latest.getTargetId(), latest);
                boolean typeOk = false;
                for (Conversation.ConversationType t : types) {
                    typeOk |= t == c.getConversationType();
                }
                if (typeOk && (timestamp == 0 || c.getSentTime() < timestamp)) {
                    all.add(c);
                }
            }
        }
        Collections.sort(all, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        callback.onSuccess(new ArrayList<>(all.subList(0, Math.min(count, all.size()))));
    }

    public synchronized void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public synchronized void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }
}
