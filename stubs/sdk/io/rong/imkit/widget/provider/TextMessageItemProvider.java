// Stand-in for the Rong IM kit's text message template: not the vendor's code.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Shows a text message in a bubble. */
@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(16);
        return view;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ((TextView) v).setText(content.getContent());
        bubble(v, message);
    }

    /** Sent bubbles are green, received ones light grey. */
    static void bubble(View v, UIMessage message) {
        // This stub paints a plain rounded rectangle in one of two fixed colours, while the kit's
        // provider gives sent and received messages its own bubble images.
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(8 * v.getResources().getDisplayMetrics().density);
        bubble.setColor(message.getMessageDirection() == Message.MessageDirection.SEND ? 0xFFA5E37B : 0xFFEEEEEE);
        v.setBackground(bubble);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }
}
