// Stand-in for the Rong IM kit's location message template: not the vendor's code.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.LocationMessage;

/** Shows a place's name in a bubble like a text message; the app opens it on a tap (RongIM.ConversationBehaviorListener). */
@ProviderTag(messageContent = LocationMessage.class)
public class LocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextMessageItemProvider().newView(context, group);
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        ((TextView) v).setText(content.getPoi());
        TextMessageItemProvider.bubble(v, message);
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString(data.getPoi() == null ? "" : data.getPoi());
    }
}
