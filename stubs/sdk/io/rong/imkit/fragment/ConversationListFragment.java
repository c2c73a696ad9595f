// Stand-in for the Rong IM kit's ConversationListFragment: not the vendor's code.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the connected user's conversations that hold messages, of the types named in the URI
 * (rong://&lt;package&gt;/conversationlist?&lt;type&gt;=…), through the adapter the app hands it;
 * a tap opens the conversation.
 */
public class ConversationListFragment extends Fragment {
    private final List<Conversation.ConversationType> mTypes = new ArrayList<>();
    private ConversationListAdapter mAdapter;
    private ListView mListView;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public static ConversationListFragment getInstance() {
        return new ConversationListFragment();
    }

    public void setUri(Uri uri) {
        mTypes.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri.getQueryParameter(type.getName()) != null) {
                mTypes.add(type);
            }
        }
    }

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
        if (mListView != null) {
            mListView.setAdapter(adapter);
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversation_list_fragment, container, false);
        mListView = (ListView) view.findViewById(R.id.rc_list);
        mListView.setEmptyView(view.findViewById(R.id.rc_empty));
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(getActivity());
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Conversation conversation = mAdapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), RongIM.getInstance().getConversationTitle(
                                conversation.getConversationType(), conversation.getTargetId()));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIMClient.addChangeListener(mRefresh);
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        RongIMClient.removeChangeListener(mRefresh);
    }

    private void refresh() {
        List<Conversation> shown = new ArrayList<>();
        List<Conversation> all = RongIMClient.getInstance() == null ? null : RongIMClient.getInstance().getConversationList();
        if (all != null) {
            for (Conversation conversation : all) {
                if (conversation.getLatestMessage() != null && (mTypes.isEmpty() || mTypes.contains(conversation.getConversationType()))) {
                    shown.add(conversation);
                }
            }
        }
        mAdapter.setConversations(shown);
    }
}
