// Stand-in for the Rong IM SDK's typing status types: not the vendor's code.
package io.rong.imlib;

public class TypingMessage {

    /** Someone typing in a conversation: the message type (MessageTag value) being typed. */
    public static class TypingStatus {
        private final String mTypingContentType;

        public TypingStatus(String typingContentType) {
            mTypingContentType = typingContentType;
        }

        public String getTypingContentType() {
            return mTypingContentType;
        }
    }
}
