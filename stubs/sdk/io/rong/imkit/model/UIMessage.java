// Stand-in for the Rong IM kit's UIMessage: not the vendor's code.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/** A message as a conversation screen shows it. */
public class UIMessage {
    private final Message mMessage;

    public UIMessage(Message message) {
        mMessage = message;
    }

    public Message.MessageDirection getMessageDirection() {
        return mMessage.getMessageDirection();
    }
}
