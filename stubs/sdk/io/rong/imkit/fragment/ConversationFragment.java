// Stand-in for the Rong IM kit's ConversationFragment: not the vendor's code.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The chat of the conversation its activity's URI names (rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=…):
 * the messages, each shown by its registered template (a tap asks the app's behaviour listener first), a
 * text input that sends, and an extension button that sends a place. Messages shown
 * while it is in front count as read.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private EditText mInput;
    private final MessageAdapter mAdapter = new MessageAdapter();

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        if (uri != null && uri.getLastPathSegment() != null) {
            mTargetId = uri.getQueryParameter("targetId");
            mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        }
        View view = inflater.inflate(R.layout.rc_conversation_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.rc_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Message message = mAdapter.getItem(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && listener.onMessageClick(getActivity(), v, message)) {
                    return;
                }
                IContainerItemProvider.MessageProvider<MessageContent> provider = RongIM.getMessageTemplate(message.getContent().getClass());
                if (provider != null) {
                    provider.onItemClick(((ViewGroup) v).getChildAt(0), position, message.getContent(), new UIMessage(message));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                Message message = mAdapter.getItem(position);
                IContainerItemProvider.MessageProvider<MessageContent> provider = RongIM.getMessageTemplate(message.getContent().getClass());
                if (provider != null) {
                    provider.onItemLongClick(((ViewGroup) v).getChildAt(0), position, message.getContent(), new UIMessage(message));
                }
                return provider != null;
            }
        });
        mInput = (EditText) view.findViewById(R.id.rc_edit_text);
        view.findViewById(R.id.rc_send_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        view.findViewById(android.R.id.icon1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExtensions();
            }
        });
        return view;
    }

    /** The extension button offers 位置 when the app set a location provider; the place it picks is sent here. */
    private void showExtensions() {
        final RongIM.LocationProvider provider = RongIM.getLocationProvider();
        if (provider == null) {
            return;
        }
        // Only 位置 is offered in this stub's extension list, whereas the Rong IM kit's own input
        // board also offers sending pictures and taking a photo with the camera.
        new AlertDialog.Builder(getActivity()).setItems(new String[]{getString(R.string.rc_plugins_location)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        provider.onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
                            @Override
                            public void onSuccess(LocationMessage message) {
                                send(message);
                            }

                            @Override
                            public void onFailure(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).show();
    }

    private void send() {
        String text = mInput.getText().toString().trim();
        if (text.length() > 0) {
            send(TextMessage.obtain(text));
        }
    }

    /** A sent text leaves the input empty. */
    private void send(final MessageContent content) {
        if (mTargetId == null || RongIMClient.getInstance() == null) {
            return;
        }
        RongIMClient.getInstance().sendMessage(mConversationType, mTargetId, content, null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        if (content instanceof TextMessage) {
                            mInput.setText("");
                        }
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(getActivity(), R.string.rc_send_failure, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.addChangeListener(mRefresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.removeChangeListener(mRefresh);
    }

    private void refresh() {
        RongIMClient client = RongIMClient.getInstance();
        if (client == null || mTargetId == null) {
            return;
        }
        client.clearMessagesUnreadStatus(mConversationType, mTargetId);
        mAdapter.mMessages = client.getHistoryMessages(mConversationType, mTargetId);
        mAdapter.notifyDataSetChanged();
    }

    /** One row per message, made by its template, centred or on the sender's side. */
    private class MessageAdapter extends BaseAdapter {
        private List<Message> mMessages = new ArrayList<>();

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getItem(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            IContainerItemProvider.MessageProvider<MessageContent> provider = RongIM.getMessageTemplate(message.getContent().getClass());
            if (provider == null) {
                return row;
            }
            View item = provider.newView(parent.getContext(), row);
            provider.bindView(item, position, message.getContent(), new UIMessage(message));
            row.addView(item);
            row.setGravity(provider.getClass().getAnnotation(ProviderTag.class).centerInHorizontal() ? Gravity.CENTER_HORIZONTAL
                    : message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
            return row;
        }
    }
}
