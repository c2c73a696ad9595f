// Stand-in for the Rong IM SDK's Conversation: not the vendor's code.
package io.rong.imlib.model;

import java.util.Locale;

/** A conversation of the connected user with a target (user, group, service). */
public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, CUSTOMER_SERVICE, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

        /** The lower-case name used in conversation URIs. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private final ConversationType mConversationType;
    private final String mTargetId;
    private int mUnreadMessageCount;
    private Message mLatestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        mConversationType = conversationType;
        mTargetId = targetId;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        mUnreadMessageCount = unreadMessageCount;
    }

    /** The newest stored message, or null while there is none. */
    public Message getLatestMessage() {
        return mLatestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        mLatestMessage = latestMessage;
    }
}
