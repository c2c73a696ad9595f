// Stand-in for the Rong IM kit's ConversationListAdapter: not the vendor's code.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** Rows of the conversation list: name, summary of the newest message, its time, the unread count. */
public class ConversationListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<Conversation> mConversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setConversations(List<Conversation> conversations) {
        mConversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mConversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return mConversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.rc_conversation_list_item, parent, false);
        Conversation conversation = getItem(position);
        Message latest = conversation.getLatestMessage();
        ((TextView) view.findViewById(R.id.rc_conversation_title)).setText(RongIM.getInstance()
                .getConversationTitle(conversation.getConversationType(), conversation.getTargetId()));
        ((TextView) view.findViewById(R.id.rc_conversation_content)).setText(summary(conversation, latest));
        ((TextView) view.findViewById(R.id.rc_conversation_time)).setText(latest == null ? ""
                : DateFormat.format("MM-dd HH:mm", latest.getSentTime()));
        TextView unread = (TextView) view.findViewById(R.id.rc_unread_message);
        int count = conversation.getUnreadMessageCount();
        unread.setVisibility(count > 0 && RongIM.getInstance().isUnreadMessageIconEnabled() ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        return view;
    }

    private CharSequence summary(Conversation conversation, Message latest) {
        IContainerItemProvider.MessageProvider<MessageContent> provider = latest == null ? null
                : RongIM.getMessageTemplate(latest.getContent().getClass());
        CharSequence text = provider == null ? null : provider.getContentSummary(latest.getContent());
        if (text == null) {
            return "";
        }
        boolean group = conversation.getConversationType() == Conversation.ConversationType.GROUP
                || conversation.getConversationType() == Conversation.ConversationType.DISCUSSION;
        if (group && provider.getClass().getAnnotation(ProviderTag.class).showSummaryWithName()) {
            UserInfo sender = RongIM.getInstance().getUserInfo(latest.getSenderUserId());
            return (sender == null ? latest.getSenderUserId() : sender.getName()) + "：" + text;
        }
        return text;
    }
}
