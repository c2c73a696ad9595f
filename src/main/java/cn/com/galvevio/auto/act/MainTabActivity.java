/*
 * Hosts the app's main screen: a bottom radio-button bar switches among tab fragments inside one
 * container, each kept in a TabInfo that caches its fragment once created. A tab can be chosen by
 * the user, by launch or new intents, by saved state, by a SwitchTabEvent or by a deep link.
 * mLastTabInfo records the shown tab and is read by the back key, activity results and the
 * net-error reload button. EventBus events keep the chat unread badge and the mine badge current.
 * For a logged-in user, TrackHandler calls locate() every three minutes until the activity is
 * destroyed.
 */
package cn.com.galvevio.auto.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.MinePointEvent;
import cn.com.galvevio.auto.eventbus.event.OrderMessageEvent;
import cn.com.galvevio.auto.eventbus.event.SwitchTabEvent;
import cn.com.galvevio.auto.eventbus.event.UnreadChangeEvent;
import cn.com.galvevio.auto.frag.AutoBuyFragment;
import cn.com.galvevio.auto.frag.AutoMainFragment;
import cn.com.galvevio.auto.frag.ChatFragment;
import cn.com.galvevio.auto.frag.FindFragment;
import cn.com.galvevio.auto.frag.LoanFragment;
import cn.com.galvevio.auto.frag.MineFragment;
import cn.com.galvevio.auto.model.TabInfo;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.SalesUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.base.fra.AbsBaseFragment;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.view.widgets.BadgeView;
import cn.com.galvevio.view.widgets.FlowRadioGroup;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MainTabActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; on RESULT_OK it selects the button of mTobeabInfo.
     */
    private static final int CHECK = 100;

    private static final String TAG_MAIN = "main";

    /**
     * Tag under which the find fragment is added, so findFragmentByTag can look it up again.
     */
    private static String TAG_FIND = "find";

    private static final String TAG_BUY = "buy";

    private static final String TAG_LOAN = "loan";

    private static final String TAG_CHAT = "chat";

    private static final String TAG_MINE = "mine";

    private TabInfo mInfoMain;

    private TabInfo mInfoBuy;

    private TabInfo mInfoChat;

    private TabInfo mInfoLoan;

    private TabInfo mInfoFind;

    private TabInfo mInfoMine;

    /**
     * Tab whose fragment is currently shown; null until the first transToFragment in initTab.
     */
    private TabInfo mLastTabInfo = null;

    /**
     * Tab whose button is checked when a CHECK request returns RESULT_OK.
     */
    private TabInfo mTobeabInfo;

    private FlowRadioGroup mRgTab;

    private RelativeLayout mRootView;

    private ViewGroup mNetErrorLayout;

    private Button mNetErrorBtn;

    private FlowRadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new FlowRadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final FlowRadioGroup group, final int checkedId) {
            // Hide the old tab before showing the new one, so only one fragment is visible in the
            // container at a time.
            if (null != mLastTabInfo && null != mLastTabInfo.fragment) {
                hideFragment(mLastTabInfo);
            }

            // The loan tab switches without a statistics event; every other tab logs its own
            // navigation event.
            switch (checkedId) {
                case R.id.rb_main:
                    transToFragment(mInfoMain);

                    StatisticsUtils.addEvents("auto_wss_home_nav_index");

                    break;
                case R.id.rb_buy:

                    transToFragment(mInfoBuy);

                    StatisticsUtils.addEvents("auto_bc_home_nav_buy");

                    break;
                case R.id.rb_loan:
                    transToFragment(mInfoLoan);

                    break;
                case R.id.rb_chat:

                    transToFragment(mInfoChat);

                    StatisticsUtils.addEvents("auto_bc_home_nav_chat");

                    break;
                case R.id.rb_find:
                    transToFragment(mInfoFind);

                    StatisticsUtils.addEvents("auto_wss_home_nav_found");

                    break;
                case R.id.rb_mine:
                    transToFragment(mInfoMine);

                    StatisticsUtils.addEvents("auto_wss_home_nav_myself");

                    break;
            }
        }
    };

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    private BadgeView orderStatusPoint;

    private BadgeView mineStatusPoint;

    private TrackHandler mTrackHandler;

    private static final int MESSAGE_TRACK = 1;

    /**
     * 3 * 60 * 1000 = 180000 ms, so the tracking message fires every three minutes.
     */
    private static final long INTERVAL = 3 * 60 * 1000L;

    // stat推送打点
    private String mType;

    /**
     * Shared by the reload button and the six tab buttons, but it acts only on the reload button;
     * tab switching comes from the checked-change listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (v == mNetErrorBtn) {
                // The reload click goes to the fragment of the shown tab, found by its tag, which
                // is assumed to be an AbsBaseFragment.
                AbsBaseFragment fragment = (AbsBaseFragment) getSupportFragmentManager().findFragmentByTag(
                        mLastTabInfo.tag);
                fragment.performNetErrorClick();
            }
        }
    };
    

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main);

        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers run
        // only while the activity exists.
        EventBus.getDefault().register(this);

        // A stored mobile number marks a logged-in user; only then does the repeating tracking
        // start here, while LoginEvent starts it later for others.
        String mobile = SharedPreferenceData.getStraightStringSp(this, "mobile");
        if (!StringUtil.isEmpty(mobile)) {
            if (mTrackHandler == null) {
                mTrackHandler = new TrackHandler(this);
            }
            mTrackHandler.sendEmptyMessageDelayed(MESSAGE_TRACK, INTERVAL);
            locate();
        }

        mType = this.getIntent().getStringExtra("type");
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        // Views and tabs are set up after onCreate has set the content view; initView must run
        // first because initTab checks a button whose listener is set there.
        super.onPostCreate(savedInstanceState);

        initView();

        initTab(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A sales_state of "1" sends the user on to the sales main activity on every resume.
        if ("1".equals(SharedPreferenceData.getStringSp(MainTabActivity.this,
                R.string.sales_state))) {
            IntentUtils.intentToSalesMainAct(this);
            SalesUtils.judge();
        }

        // Types "9" and "10" each log the shared push-click event plus one of their own; clearing
        // mType keeps a later resume from logging the same push again.
        if ("9".equals(mType) || "10".equals(mType)) {
            StatisticsUtils.addEvents("auto_bc_push_click");
            if ("9".equals(mType)) {
                StatisticsUtils.addEvents("auto_bc_push_click_home");
            } else if ("10".equals(mType)) {
                StatisticsUtils.addEvents("auto_bc_push_click_maiche");
            }
            mType = null;
        }

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Stores the index of the shown tab; initTab reads it back only when the intent carries no
        // nonzero "tab" extra.
        outState.putInt("tab", getTabIndex());
    }

    public RelativeLayout getRootView() {
        return mRootView;
    }

    private void initView() {
        mRootView = (RelativeLayout) this.findViewById(R.id.root_view);
        mRgTab = (FlowRadioGroup) this.findViewById(R.id.rg_tab);
        mRgTab.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mNetErrorLayout = (ViewGroup) this.findViewById(R.id.net_error_layout);
        mNetErrorBtn = (Button) mNetErrorLayout.findViewById(R.id.com_base_net_error_reload_btn);
        mNetErrorBtn.setOnClickListener(mOnClickListener);

        // Badges are built before the counts are set, because setUnreadCount writes to
        // orderStatusPoint.
        initPointView();

        // 要求设置最新状态
        if (AutoApplication.getAutoApplication().getUserModel() != null) {
            setUnreadCount(RongIMUtils.getInstance().getUnreadCount());
        }
        updateMineStatus(MinePointUtils.isPoint());
    }

    private void initTab(final Bundle savedInstanceState) {

        // Each TabInfo starts with a null fragment; transToFragment creates it the first time that
        // tab is shown.
        mInfoMain = new TabInfo(this, TAG_MAIN, AutoMainFragment.class, R.string.tab_main,
                R.id.rb_main, null);
        mInfoFind = new TabInfo(this, TAG_FIND, FindFragment.class, R.string.tab_find,
                R.id.rb_find, null);
        mInfoBuy = new TabInfo(this, TAG_BUY, AutoBuyFragment.class, R.string.tab_buy, R.id.rb_buy,
                null);
        mInfoLoan = new TabInfo(this, TAG_LOAN, LoanFragment.class, R.string.tab_loan, R.id.rb_loan,
                null);
        mInfoChat = new TabInfo(this, TAG_CHAT, ChatFragment.class, R.string.tab_chat, R.id.rb_chat,
                null);
        mInfoMine = new TabInfo(this, TAG_MINE, MineFragment.class, R.string.tab_mine, R.id.rb_mine,
                null);

        findViewById(mInfoMain.btnResId).setOnClickListener(mOnClickListener);
        findViewById(mInfoFind.btnResId).setOnClickListener(mOnClickListener);
        findViewById(mInfoBuy.btnResId).setOnClickListener(mOnClickListener);
        findViewById(mInfoLoan.btnResId).setOnClickListener(mOnClickListener);
        findViewById(mInfoChat.btnResId).setOnClickListener(mOnClickListener);
        findViewById(mInfoMine.btnResId).setOnClickListener(mOnClickListener);

        // Tab choice priority: a nonzero intent extra, then saved state, then a "rong" scheme
        // link, which forces index 3 (chat) over both.
        int tab = getIntent().getIntExtra("tab", 0);
        if (tab == 0 && savedInstanceState != null) {
            tab = savedInstanceState.getInt("tab", 0);
        }

        // 融云 ,跳转聊天
        final Intent intent = getIntent();
        if (intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            if (null != intent.getData().getQueryParameter("push")) {
                final String flag = intent.getData().getQueryParameter("push");
                flag.equals("true");
            }
            tab = 3;
        }

        // The fragment is added before setChecked, so the listener that setChecked fires finds
        // mLastTabInfo set and hides and shows a fragment that already exists.
        final TabInfo tabInfo = getTabInfo(tab);
        transToFragment(tabInfo);
        ((RadioButton) findViewById(tabInfo.btnResId)).setChecked(true);

    }

    /**
     * Maps an index to a tab: 0 main, 1 buy, 2 loan, 3 chat, 4 mine; any other value gives main.
     * The find tab has no index and is reached through its button.
     */
    private TabInfo getTabInfo(final int tab) {
        TabInfo tabInfo;
        switch (tab) {
            case 0:
                tabInfo = mInfoMain;
                break;
            case 1:
                tabInfo = mInfoBuy;
                break;
            case 2:
                tabInfo = mInfoLoan;
                break;
            case 3:
                tabInfo = mInfoChat;
                break;
            case 4:
                tabInfo = mInfoMine;
                break;

            default:
                tabInfo = mInfoMain;
        }
        return tabInfo;
    }

    /**
     * Inverse of getTabIndex's mapping; while the find tab is shown, or before any tab is shown,
     * it returns 0.
     */
    public int getTabIndex() {
        int tab = 0;
        if (mLastTabInfo == mInfoMain) {
            tab = 0;
        } else if (mLastTabInfo == mInfoBuy) {
            tab = 1;
        } else if (mLastTabInfo == mInfoLoan) {
            tab = 2;
        } else if (mLastTabInfo == mInfoChat) {
            tab = 3;
        } else if (mLastTabInfo == mInfoMine) {
            tab = 4;
        }
        return tab;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Switches only when the requested tab differs from the shown one. check() fires the
        // listener again, which hides and re-shows the same new fragment, so it ends up visible.
        if (intent.hasExtra("tab")) {
            TabInfo tabInfo = getTabInfo(intent.getIntExtra("tab", 0));
            if (mLastTabInfo != tabInfo) {
                hideFragment(mLastTabInfo);
                transToFragment(tabInfo);
                mRgTab.check(tabInfo.btnResId);
            }
        }

        Uri uri = intent.getData();
        if (uri != null) {
            if ("jumpsinacar".equals(uri.getScheme())) {
                // 跳转首页
                if ("home".equals(uri.getHost())) {
                    TabInfo tabInfo = getTabInfo(0);
                    if (mLastTabInfo != tabInfo) {
                        hideFragment(mLastTabInfo);
                        transToFragment(tabInfo);
                        mRgTab.check(tabInfo.btnResId);
                    }
                }
            }
        }
        // Replaces the push type so the following onResume logs this intent's push click.
        mType = intent.getStringExtra("type");
    }

    private void initPointView() {
        View view = this.findViewById(R.id.rb_chat_layout);
        if (view != null) {
            // Badge on the chat tab for the unread count, first set to 16dp square with a 22dp
            // horizontal margin.
            orderStatusPoint = new BadgeView(this.getBaseContext(), view);
            orderStatusPoint.setWidth(DensityUtil.dip2px(this.getBaseContext(), 16));
            orderStatusPoint.setHeight(DensityUtil.dip2px(this.getBaseContext(), 16));
            orderStatusPoint.setBadgeMargin(DensityUtil.dip2px(this.getBaseContext(), 22),
                    DensityUtil.dip2px(this.getBaseContext(), 0));
        }

        // Widths are known only after layout, so the margin is recomputed in a posted runnable:
        // with a 180px chat layout and a 60px button it becomes 180 / 2 - 60 = 30px.
        mRootView.post(new Runnable() {

            @Override
            public void run() {
                orderStatusPoint.setBadgeMargin(
                        findViewById(R.id.rb_chat_layout).getWidth() / 2
                                - findViewById(R.id.rb_chat).getWidth(),
                        DensityUtil.dip2px(MainTabActivity.this.getBaseContext(), 0));
                orderStatusPoint.applyLayoutParams();
            }
        });

        view = this.findViewById(R.id.rb_mine);
        if (view != null) {
            // The mine badge keeps its default size and only gets a margin of 22dp and 3dp.
            mineStatusPoint = new BadgeView(this.getBaseContext(), view);
            mineStatusPoint.setBadgeMargin(DensityUtil.dip2px(this.getBaseContext(), 22), DensityUtil
                    .dip2px(this.getBaseContext(), 3));
        }
    }

    /**
     * Shows the chat badge when the flag is true and hides it when false; nothing happens while
     * the badge is null.
     */
    public void updateOrderStatus(final boolean isStatusChanged) {
        if (null != orderStatusPoint) {
            if (isStatusChanged) {
                orderStatusPoint.show();
            } else {
                orderStatusPoint.hide();
            }
        }
    }

    public void updateMineStatus(final boolean isStatusChanged) {
        if (null != mineStatusPoint) {
            if (isStatusChanged) {
                mineStatusPoint.show();
            } else {
                mineStatusPoint.hide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending tracking message so the handler stops re-posting once the activity is
        // gone.
        if (mTrackHandler != null) {
            mTrackHandler.removeMessages(MESSAGE_TRACK);
        }
    }

    public void onEventMainThread(final OrderMessageEvent orderMessageEvent) {
    }

    public void onEventMainThread(final UnreadChangeEvent unreadChangeEvent) {
        setUnreadCount(unreadChangeEvent.getCount());
    }

    private void setUnreadCount(final int count) {
        // A count of 0 hides the badge but still sets its text below.
        updateOrderStatus(count == 0 ? false : true);

        String countStr = String.valueOf(count);
        // Counts over 99 show the "more" string in a 20dp badge; for example 120 gives that string
        // and 5 gives "5" at 16dp.
        if (count > 99) {
            countStr = getString(R.string.im_unread_count_more);
            orderStatusPoint.setWidth(DensityUtil.dip2px(MainTabActivity.this.getBaseContext(), 20));
        } else {
            orderStatusPoint.setWidth(DensityUtil.dip2px(MainTabActivity.this.getBaseContext(), 16));
        }

        orderStatusPoint.setText(countStr);
    }

    public void onEventMainThread(final MinePointEvent event) {
        // Reads the current state from MinePointUtils instead of from the event.
        boolean isStatusChanged = MinePointUtils.isPoint();
        updateMineStatus(isStatusChanged);

    }

    private void hideFragment(final TabInfo tabInfo) {
        // Shared by the listener and onNewIntent; the fragment must already exist, and the tab is
        // told through ITab.onHide.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(tabInfo.fragment);
        transaction.commitAllowingStateLoss();
        ((ITab) tabInfo.fragment).onHide(this);
    }

    /**
     * Each tab's fragment is created once, added to fl_content under its tag, and only shown or
     * hidden afterwards. commitAllowingStateLoss lets this run after state is saved, and the
     * fragment must implement ITab.
     */
    private void transToFragment(final TabInfo tabInfo) {
        final FragmentManager mFragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (tabInfo.fragment == null) {
            tabInfo.fragment = Fragment.instantiate(tabInfo.activity, tabInfo.clss.getName());
            transaction.add(R.id.fl_content, tabInfo.fragment, tabInfo.tag);
        } else {
            transaction.show(tabInfo.fragment);
        }
        transaction.commitAllowingStateLoss();

        mLastTabInfo = tabInfo;
        ((ITab) mLastTabInfo.fragment).onShow(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean process = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A back press goes first to the buy or loan fragment when that tab is shown; exit
            // handling runs only if the fragment did not consume it.
            if (!(mLastTabInfo == mInfoBuy && ((AutoBuyFragment) mInfoBuy.fragment).onKeyDown(
                    keyCode, event))
                    && !(mLastTabInfo == mInfoLoan && ((LoanFragment) mInfoLoan.fragment).onKeyDown(
                            keyCode, event))) {

                // Two presses within 2000 ms exit: a press at 10000 ms shows the toast and sets
                // exitTime, and a second at 11500 ms (1500 ms later) finishes the app.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtils.showToast(R.string.exit);
                    exitTime = System.currentTimeMillis();
                } else {
                    this.finish();
                    ToastUtils.cancelToast();
                    onExitApp();
                }
            }

        } else {
            // Keys other than back use default handling; back always reports the event as handled.
            process = super.onKeyDown(keyCode, event);
        }

        return process;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the shown tab's fragment first, so fragments receive results from
        // activities started by the host.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mLastTabInfo.tag);
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CHECK:
                    mRgTab.check(mTobeabInfo.btnResId);
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void setNetError(final boolean netError) {
        // The error layout and the content container are always given opposite visibility.
        mNetErrorLayout.setVisibility(netError ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_content).setVisibility(netError ? View.GONE : View.VISIBLE);
    }

    private void locate() {
    }

    public void onEventMainThread(LoginEvent event) {
        // Starts tracking only when no handler exists yet, so a login after onCreate already
        // started it does not create a second repeating loop.
        if (mTrackHandler == null) {
            mTrackHandler = new TrackHandler(this);
            mTrackHandler.sendEmptyMessageDelayed(MESSAGE_TRACK, INTERVAL);
            locate();
        }
    }

    public void onEventMainThread(SwitchTabEvent event) {
        TabInfo tabInfo = getTabInfo(event.getTab());
        // performClick runs the same path as a user tap, including the tab's statistics event.
        if (tabInfo != null) {
            ((RadioButton) findViewById(tabInfo.btnResId)).performClick();
        }
    }

    /**
     * Holds the activity through a WeakReference so pending messages do not keep a destroyed
     * activity alive.
     */
    static class TrackHandler extends Handler {
        private WeakReference<MainTabActivity> mMainTabActivity;

        public TrackHandler(MainTabActivity mainTabActivity) {
            mMainTabActivity = new WeakReference<MainTabActivity>(mainTabActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected; the loop then stops because nothing is
            // re-posted.
            MainTabActivity activity = mMainTabActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_TRACK:
                    activity.locate();
                    // Each run re-posts itself, so locate() repeats every INTERVAL until onDestroy
                    // removes the message.
                    activity.mTrackHandler.sendEmptyMessageDelayed(MESSAGE_TRACK,
                            INTERVAL);
                    break;

                default:
                    break;
            }
        }
    }

}
