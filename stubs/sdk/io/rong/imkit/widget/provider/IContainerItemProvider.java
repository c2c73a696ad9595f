// Stand-in for the Rong IM kit's IContainerItemProvider: not the vendor's code.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/** Makes the view of one item of a kit list. */
public interface IContainerItemProvider {

    View newView(Context context, ViewGroup group);

    /** Template of one message type (see ProviderTag), registered with RongIM.registerMessageTemplate. */
    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract void bindView(View v, int position, T content, UIMessage message);

        /** The text the conversation list shows for this message. */
        public abstract Spannable getContentSummary(T data);

        public void onItemClick(View view, int position, T content, UIMessage message) {
        }

        public void onItemLongClick(View view, int position, T content, UIMessage message) {
        }
    }
}
