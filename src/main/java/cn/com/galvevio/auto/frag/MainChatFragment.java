/*
 * Hosts three chat tabs: conversations, groups and friends. It drives the main activity's shared
 * title and right-hand text button from the current tab index. show() maps mPosition to a title, a
 * button label and click handler, and a statistics event. It is called when the fragment is shown
 * and when the user changes page while the chat main tab is active. EventBus events, registered in
 * onCreate and unregistered in onDestroy, rebuild the conversation adapter or move to another tab.
 */
package cn.com.galvevio.auto.frag;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.eventbus.event.ConversationListRefreshEvent;
import cn.com.galvevio.auto.eventbus.event.SwitchItemEvent;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.DialogUtils;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.TabView;
import cn.com.galvevio.auto.view.TabViewAdapter;
import cn.com.galvevio.auto.view.TabViewPagerIndicator;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * <pre>
 * 模块名：主聊天Fragment
 * </pre>
 *
 */
public class MainChatFragment extends BaseFragment implements ITab {
    /** 对话列表Fragment */
    private ConversationListFragment mConversationListFragment;
    /** 群列表Fragment */
    private GroupListFragment mGroupListFragment;
    /**
     * Created lazily by the tab adapter, so show() checks it for null before refreshing.
     */
    private FriendFragment mFriendFragment;
    private TabView mTabView;
    /**
     * Index of the current chat tab. It starts at 0 and is used both as an index into mTitles and
     * as the switch key in show(), so it must stay within 0 to 2.
     */
    private int mPosition;
    private String[] mTitles;

    /** 忽略未读消息对话框 */
    private OrderDialog mIgnoreUnreadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_chat_fragment, container, false);
        initView(view);
        return view;
    }

    private void initData() {
        // Three titles in adapter order: message, group, friend. show() indexes this array with
        // mPosition.
        mTitles = new String[3];
        mTitles[0] = getString(R.string.im_message);
        mTitles[1] = getString(R.string.im_group);
        mTitles[2] = getString(R.string.im_friend);
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the right button and applies the title for the current position before the tabs are
     * built. show reads mTitles, so initData in onCreate must already have run. Logged out, the
     * all-groups list lies over this page and keeps its own title.
     */
    private void initView(View view) {
        MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
        if (AutoApplication.getAutoApplication().getUserModel() != null) {
            mainTabActivity.getRightTxtBtn().setVisibility(View.VISIBLE);
            show(mainTabActivity);
        }
        // Child fragments are created through the child fragment manager, so they belong to this
        // fragment rather than to the activity.
        mTabView = (TabView) view.findViewById(R.id.tab_view);
        mTabView.setAdapter(getChildFragmentManager(), new TabViewAdapter() {
            @Override
            public Fragment getItem(int position) {
                // Builds each tab's fragment on first request and keeps a reference for later
                // calls such as reset, refresh and setAdapter.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        mConversationListFragment = ConversationListFragment.getInstance();
                        fragment = mConversationListFragment;
                        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversationlist")
                                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                                .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")
                                .build();
                        ((ConversationListFragment) fragment).setUri(uri);
                        break;
                    case 1:
                        mGroupListFragment = new GroupListFragment();
                        fragment = mGroupListFragment;
                        break;
                    case 2:
                        mFriendFragment = new FriendFragment();
                        fragment = mFriendFragment;
                        break;
                    default:
                        break;
                }
                return fragment;
            }

            @Override
            public String[] getTitles() {
                return mTitles;
            }
        });
        setListener();
    }

    private void setListener() {
        mTabView.setOnPageChangeListener(mOnPageChangeListener);
    }

    private TabViewPagerIndicator.OnPageChangeListener mOnPageChangeListener = new TabViewPagerIndicator.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Recorded before show() so that the title and button follow the newly selected tab.
            mPosition = position;
            MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
            // The title and the button are shared by the main tabs: only the current chat tab writes them.
            if (mainTabActivity != null && mainTabActivity.getTabIndex() == 3) {
                show(mainTabActivity);
            }
            // Any page other than the group tab resets the group list, so its state does not carry
            // over after the user leaves it.
            if (position != 1) {
                mGroupListFragment.reset();
            }

        }
    };

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        // Shows the button again and reapplies its label, handler and title, because onHide hid it
        // and removed its listener.
        mainTabActivity.getRightTxtBtn().setVisibility(View.VISIBLE);
        show(mainTabActivity);
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {
        // Clears the listener as well as hiding the button, so the shared button keeps no chat
        // handler while another main tab is showing.
        mainTabActivity.getRightTxtBtn().setVisibility(View.GONE);
        mainTabActivity.getRightTxtBtn().setOnClickListener(null);
    }

    /**
     * Position 0 clears the button text and handler, so the button shows no label there. Positions
     * 1 and 2 set the join-group and add-friend actions. Position 2 also refreshes the friend list
     * whenever it becomes current. Each case logs its own statistics event.
     */
    private void show(MainTabActivity mainTabActivity) {
        if (mainTabActivity != null) {
            mainTabActivity.getTopTitleView().setText(mTitles[mPosition]);
            switch (mPosition) {
                case 0:
                    mainTabActivity.getRightTxtBtn().setText("");
                    mainTabActivity.getRightTxtBtn().setOnClickListener(null);
                    StatisticsUtils.addEvents("auto_bc_chat_message_click");
                    break;
                case 1:
                    mainTabActivity.getRightTxtBtn().setText(R.string.im_join_group);
                    mainTabActivity.getRightTxtBtn().setOnClickListener(mOnJoinGroupClickListener);
                    StatisticsUtils.addEvents("auto_bc_chat_group_click");
                    break;
                case 2:
                    mainTabActivity.getRightTxtBtn().setText(R.string.im_join_friend);
                    mainTabActivity.getRightTxtBtn().setOnClickListener(mOnJoinFriendClickListener);
                    if (mFriendFragment != null) {
                        mFriendFragment.refresh();
                    }
                    StatisticsUtils.addEvents("auto_bc_chat_friend_click");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void performNetErrorClick() {
        // Network-error retries are passed to the group list child.
        mGroupListFragment.performNetErrorClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while on the group tab resets that list, the same reset that leaving the tab
        // triggers.
        if (mPosition == 1) {
            mGroupListFragment.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 忽略未读消息点击监听器
     */
    private View.OnClickListener mOnIgnoreUnreadClickListener = new View.OnClickListener() {

        // The dialog is built on first click and reused after that. Cancel has no handler; confirm
        // clears the unread status of messages.
        @Override
        public void onClick(View view) {
            if (mIgnoreUnreadDialog == null) {
                mIgnoreUnreadDialog = DialogUtils.getStyleTwoDialog(getActivity(), getActivity().getString(R.string.im_ignore_unread),
                        getActivity().getString(R.string.cancel), getActivity().getString(R.string.ok), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RongIMUtils.getInstance().clearMessagesUnreadStatus();
                            }
                        });
            }
            mIgnoreUnreadDialog.show();
        }
    };

    /**
     * 加入组点击监听器
     */
    private View.OnClickListener mOnJoinGroupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Opens group search and records the add-group statistics event.
            IntentUtils.intentToGroupSearchAct(getActivity());
            StatisticsUtils.addEvents("auto_bc_chat_group_add");
        }
    };

    /**
     * 加好友点击监听器
     */
    private View.OnClickListener mOnJoinFriendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Opens friend search and records the add-friend statistics event.
            IntentUtils.intentToFriendSearchAct(getActivity());
            StatisticsUtils.addEvents("auto_bc_chat_add_friend");
        }
    };

    public void onEventMainThread(ConversationListRefreshEvent conversationListRefreshEvent) {
        // Replaces the conversation list's adapter with a fresh one bound to the library's
        // context, so the list is rebuilt on each refresh event.
        ConversationListAdapter adapter = new ConversationListAdapter(RongContext.getInstance());
        mConversationListFragment.setAdapter(adapter);
    }

    public void onEventMainThread(SwitchItemEvent switchItemEvent) {
        // Moves the tab view to the index carried by the event.
        mTabView.setCurrentItem(switchItemEvent.getItem());
    }
}
