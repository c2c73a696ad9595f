/*
 * Hosts the chat tab: it places a MainChatFragment in chat_content and, while no user model
 * exists, adds a GroupAllListFragment over it. Login, logout, forced-offline and IM-login events,
 * received on the main thread, remove, add or rebuild these children, so the fragment registers
 * with EventBus in onCreate and unregisters in onDestroy. Tab show and hide calls and
 * network-error retries go to whichever child matches the login state, guarded by null checks for
 * children not yet built.
 */
package cn.com.galvevio.auto.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.LogoutEvent;
import cn.com.galvevio.auto.eventbus.event.SwitchItemEvent;
import cn.com.galvevio.auto.eventbus.event.YWIMLoginEvent;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengIMUtils;

import de.greenrobot.event.EventBus;

public class ChatFragment extends BaseFragment implements ITab {
    /**
     * Overlay shown while logged out; stays null until the first logged-out build, logout or
     * forced offline.
     */
    private GroupAllListFragment mGroupAllListFragment;
    private MainChatFragment mMainChatFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        // initView does not use the inflated view; the children are placed by container id through
        // the fragment manager.
        initView();
        return view;
    }

    private void initView() {
        mMainChatFragment = new MainChatFragment();
        // replace clears everything in chat_content, including an earlier overlay, so each run of
        // initView rebuilds both children from scratch.
        getFragmentManager().beginTransaction()
                .replace(R.id.chat_content, mMainChatFragment)
                .commitAllowingStateLoss();

        UserModel model = AutoApplication.getAutoApplication().getUserModel();
        if (model == null) {
            mGroupAllListFragment = new GroupAllListFragment(true);
            getFragmentManager().beginTransaction()
                    .add(R.id.chat_content, mGroupAllListFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void initData() {
        UmengIMUtils.getInstance().checkUserInit();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onShow(MainTabActivity activity) {
        // The chat title is set first and overwritten with the group title when no user is logged
        // in.
        activity.getTopTitleView().setText(R.string.tab_chat);
        UserModel model = AutoApplication.getAutoApplication().getUserModel();
        if (model == null) {
            activity.getTopTitleView().setText(R.string.im_group_all);
        } else if (mMainChatFragment != null) {
            mMainChatFragment.onShow(activity);
        }
        activity.setNetError(false);
    }

    @Override
    public void onHide(MainTabActivity activity) {
        if (mMainChatFragment != null) {
            mMainChatFragment.onHide(activity);
        }
        ToastUtils.cancelToast();
    }

    @Override
    public void performNetErrorClick() {
        UserModel model = AutoApplication.getAutoApplication().getUserModel();
        if (model == null) {
            if (mGroupAllListFragment != null) {
                mGroupAllListFragment.performNetErrorClick();
            }
        } else {
            if (mMainChatFragment != null) {
                mMainChatFragment.performNetErrorClick();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An IM login rebuilds the children through initView.
     */
    public void onEventMainThread(YWIMLoginEvent event) {
        initView();
    }

    /**
     * On login the group-list overlay is removed, which exposes the chat fragment, and the tab, if
     * shown, takes the chat's title.
     */
    public void onEventMainThread(LoginEvent event) {
        EventBus.getDefault().post(new SwitchItemEvent(0));
        getFragmentManager().beginTransaction().remove(mGroupAllListFragment)
                .commitAllowingStateLoss();
        if (!isHidden()) {
            onShow((MainTabActivity) getActivity());
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        // A fresh overlay is added on top; the chat fragment stays underneath.
        mGroupAllListFragment = new GroupAllListFragment(false);
        getFragmentManager().beginTransaction()
                .add(R.id.chat_content, mGroupAllListFragment)
                .commitAllowingStateLoss();
    }

    public void onEventMainThread(ForceOfflineEvent event) {
        // Handled the same way as a logout.
        mGroupAllListFragment = new GroupAllListFragment(false);
        getFragmentManager().beginTransaction()
                .add(R.id.chat_content, mGroupAllListFragment)
                .commitAllowingStateLoss();
    }
}
