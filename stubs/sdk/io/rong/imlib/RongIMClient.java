// Stand-in for the Rong IM SDK's client (RongIMClient): not the vendor's code. Works locally, in
// memory and on the calling thread: each user's conversations and messages are kept per user id, a
// sent message is stored on the sender's side and, decoded again from its bytes, on every
// recipient's side (the target user; for groups the members the app's server registers, see
// setGroupMembers, else the users holding the group's conversation), where it counts as unread
// until read, and handed to the receive listener when its user is connected (at once, else on
// connect, as offline messages). Nothing leaves the process.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED, PARAMETER_ERROR
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        /** The token names no user (see connect). */
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** A message reached the connected user; left is how many more are waiting. */
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingMessage.TypingStatus> typingStatusSet);
    }

    /** Who belongs to a group, as the app's server keeps it. */
    public interface GroupMembers {
        Collection<String> of(String groupId);
    }

    private static RongIMClient sInstance;
    private static OnReceiveMessageListener sReceiveMessageListener;
    /** group id → IM ids of its members, as the app's server keeps them (it registers this at start) */
    private static GroupMembers sGroupMembers;
    /** MessageTag value → registered content class */
    private static final Map<String, Class<? extends MessageContent>> sMessageTypes = new HashMap<>();
    /** Told after every change of conversations, messages or unread counts (the kit's screens). */
    private static final List<Runnable> sChangeListeners = new ArrayList<>();

    /** user id → (conversation key → conversation) */
    private final Map<String, Map<String, Conversation>> mConversations = new HashMap<>();
    /** user id + conversation key → messages, oldest first */
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    /** user id + conversation key → notification status, NOTIFY when absent */
    private final Map<String, Conversation.ConversationNotificationStatus> mNotificationStatus = new HashMap<>();
    /** user id → messages received while not connected, oldest first; handed to the receive listener on connect */
    private final Map<String, List<Message>> mOffline = new HashMap<>();
    private String mCurrentUserId;
    private int mNextMessageId = 1;

    public static void init() {
        if (sInstance == null) {
            sInstance = new RongIMClient();
        }
    }

    /** Null until init. */
    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * Connects the user the token names. Tokens are issued by the app's server as
     * "&lt;user id&gt;@&lt;anything&gt;"; any other token is refused through onTokenIncorrect.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        int at = token == null ? -1 : token.indexOf('@');
        if (sInstance == null || at <= 0) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return sInstance;
        }
        sInstance.mCurrentUserId = token.substring(0, at);
        notifyChanged();
        if (callback != null) {
            callback.onSuccess(sInstance.mCurrentUserId);
        }
        List<Message> offline = sInstance.mOffline.remove(sInstance.mCurrentUserId);
        for (int i = 0; offline != null && sReceiveMessageListener != null && i < offline.size(); i++) {
            sReceiveMessageListener.onReceived(offline.get(i), offline.size() - 1 - i);
        }
        return sInstance;
    }

    public void logout() {
        mCurrentUserId = null;
        notifyChanged();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no MessageTag");
        }
        sMessageTypes.put(tag.value(), type);
    }

    /** Typing status comes only from other users' devices, which do not exist here: the listener is never called. */
    public static void setTypingStatusListener(TypingStatusListener listener) {
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    /** The app's server tells who belongs to a group (Rong's servers learn it from the app's server). */
    public static void setGroupMembers(GroupMembers groupMembers) {
        sGroupMembers = groupMembers;
    }

    public static void addChangeListener(Runnable listener) {
        sChangeListeners.add(listener);
    }

    public static void removeChangeListener(Runnable listener) {
        sChangeListeners.remove(listener);
    }

    /** Tells the change listeners; also called by the kit when cached names change. */
    public static void notifyChanged() {
        for (Runnable listener : new ArrayList<>(sChangeListeners)) {
            listener.run();
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + "/" + targetId;
    }

    private Map<String, Conversation> conversationsOf(String userId) {
        Map<String, Conversation> conversations = mConversations.get(userId);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            mConversations.put(userId, conversations);
        }
        return conversations;
    }

    private Conversation obtainConversation(String userId, Conversation.ConversationType type, String targetId) {
        Map<String, Conversation> conversations = conversationsOf(userId);
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    /** Opens (creates if needed) the connected user's conversation; opening a group's makes the user a recipient of it (without setGroupMembers). */
    public Conversation openConversation(Conversation.ConversationType type, String targetId) {
        if (mCurrentUserId == null) {
            return null;
        }
        return obtainConversation(mCurrentUserId, type, targetId);
    }

    /** The connected user's conversations, newest message first; null when not connected. */
    public List<Conversation> getConversationList() {
        if (mCurrentUserId == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>(conversationsOf(mCurrentUserId).values());
        Collections.sort(list, (a, b) -> Long.compare(sentTime(b), sentTime(a)));
        return list;
    }

    private static long sentTime(Conversation conversation) {
        return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
    }

    /** The connected user's messages of a conversation, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = mCurrentUserId == null ? null : mMessages.get(mCurrentUserId + "|" + key(type, targetId));
        return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        if (mCurrentUserId != null) {
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (Conversation conversation : conversationsOf(mCurrentUserId).values()) {
                if (wanted.contains(conversation.getConversationType())) {
                    count += conversation.getUnreadMessageCount();
                }
            }
        }
        return count;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = mCurrentUserId == null ? null : conversationsOf(mCurrentUserId).get(key(type, targetId));
        if (conversation == null) {
            return false;
        }
        if (conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            notifyChanged();
        }
        return true;
    }

    /** Drops the conversation and its messages from the connected user's side. */
    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        if (mCurrentUserId == null || conversationsOf(mCurrentUserId).remove(key(type, targetId)) == null) {
            return false;
        }
        mMessages.remove(mCurrentUserId + "|" + key(type, targetId));
        notifyChanged();
        return true;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (mCurrentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        Conversation.ConversationNotificationStatus status = mNotificationStatus.get(mCurrentUserId + "|" + key(type, targetId));
        callback.onSuccess(status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (mCurrentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        mNotificationStatus.put(mCurrentUserId + "|" + key(type, targetId), status);
        callback.onSuccess(status);
    }

    /** Quiet hours silence message notifications; none are shown here, so there is nothing to keep. */
    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        callback.onSuccess();
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        callback.onSuccess();
    }

    /**
     * Stores the message on the sender's side and delivers it to the recipients: the target of a
     * private (or service) chat, a group's other members (else the other holders of its
     * conversation). pushContent and pushData would go to offline recipients' push notifications,
     * which nothing shows here.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback callback) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (mCurrentUserId == null || tag == null || !sMessageTypes.containsKey(tag.value()) || targetId == null) {
            if (callback != null) {
                callback.onError(0, mCurrentUserId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        long now = System.currentTimeMillis();
        Message sent = new Message(mNextMessageId++, type, targetId, mCurrentUserId, Message.MessageDirection.SEND, content, now);
        store(mCurrentUserId, sent, tag, false);

        boolean toGroup = type == Conversation.ConversationType.GROUP || type == Conversation.ConversationType.DISCUSSION;
        List<String> recipients = new ArrayList<>();
        if (type == Conversation.ConversationType.GROUP && sGroupMembers != null) {
            recipients.addAll(sGroupMembers.of(targetId));
            recipients.remove(mCurrentUserId);
        } else if (toGroup) {
            for (Map.Entry<String, Map<String, Conversation>> entry : mConversations.entrySet()) {
                if (!entry.getKey().equals(mCurrentUserId) && entry.getValue().containsKey(key(type, targetId))) {
                    recipients.add(entry.getKey());
                }
            }
        } else {
            recipients.add(targetId);
        }
        byte[] data = content.encode();
        for (String recipient : recipients) {
            Message received = new Message(mNextMessageId++, type, toGroup ? targetId : mCurrentUserId, mCurrentUserId,
                    Message.MessageDirection.RECEIVE, decode(tag.value(), data), now);
            store(recipient, received, tag, true);
            if (!recipient.equals(mCurrentUserId)) {
                if (!mOffline.containsKey(recipient)) {
                    mOffline.put(recipient, new ArrayList<Message>());
                }
                mOffline.get(recipient).add(received);
            } else if (sReceiveMessageListener != null) {
                sReceiveMessageListener.onReceived(received, 0);
            }
        }
        notifyChanged();
        if (callback != null) {
            callback.onSuccess(sent.getMessageId());
        }
    }

    private void store(String userId, Message message, MessageTag tag, boolean received) {
        if ((tag.flag() & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Conversation conversation = obtainConversation(userId, message.getConversationType(), message.getTargetId());
        String key = userId + "|" + key(message.getConversationType(), message.getTargetId());
        List<Message> messages = mMessages.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            mMessages.put(key, messages);
        }
        messages.add(message);
        conversation.setLatestMessage(message);
        if (received && (tag.flag() & MessageTag.ISCOUNTED) != 0) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    /** Rebuilds a content from its bytes through the registered class's byte[] constructor. */
    private static MessageContent decode(String objectName, byte[] data) {
        try {
            return sMessageTypes.get(objectName).getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + objectName, e);
        }
    }
}
