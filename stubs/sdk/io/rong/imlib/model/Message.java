// Stand-in for the Rong IM SDK's Message: not the vendor's code.
package io.rong.imlib.model;

/** One stored message of a conversation, seen from its owner's side. */
public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    /**
     * These fields are final, so a stored message never changes; the SDK's Message has setters and
     * more fields, such as sent and received status.
     */
    private final int mMessageId;
    private final Conversation.ConversationType mConversationType;
    private final String mTargetId;
    private final String mSenderUserId;
    private final MessageDirection mMessageDirection;
    private final MessageContent mContent;
    private final long mSentTime;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   String senderUserId, MessageDirection messageDirection, MessageContent content, long sentTime) {
        mMessageId = messageId;
        mConversationType = conversationType;
        mTargetId = targetId;
        mSenderUserId = senderUserId;
        mMessageDirection = messageDirection;
        mContent = content;
        mSentTime = sentTime;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getSenderUserId() {
        return mSenderUserId;
    }

    public MessageDirection getMessageDirection() {
        return mMessageDirection;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public long getSentTime() {
        return mSentTime;
    }
}
