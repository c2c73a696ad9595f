/*
 * Shows the user's own activities, or one group's activities when a tribe_id extra is given, in
 * two tabs whose fragments are created on first visit and afterwards only hidden and shown. Each
 * TabInfo owns its tab's fragment, the type string that serves as both the fragment tag and the
 * list type given to the fragment, and the empty-list text. mCurTabInfo points at the visible tab,
 * and back, retry, result and join actions are forwarded to its fragment. The activity is on the
 * EventBus from initData until onDestroy; an ActJoinEvent opens the activity's share page in the
 * in-app browser and, for a fresh application, first tells the current fragment to join. Whether
 * tribe_id is set also picks the title, the fragment class and the statistics event names.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.dialog.OrderCancelDialog;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.eventbus.event.ActJoinEvent;
import cn.com.galvevio.auto.frag.ActListFragment;
import cn.com.galvevio.auto.frag.GroupActListFragment;
import cn.com.galvevio.auto.frag.MineActListFragment;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;

import de.greenrobot.event.EventBus;

// 我的活动列表和群活动列表
public class ActListActivity extends BaseActivity {

    /**
     * Request code for the in-app browser opened for a fresh application; when it returns, the
     * current tab is refreshed.
     */
    private static final int ACTLIST = 1;
    /**
     * The last item accepted from an ActJoinEvent.
     */
    private ActItem mJoinAct;
    private String mTribeId;
    private TabInfo mActBeginTabInfo;
    private TabInfo mActEndTabInfo;
    /**
     * Set only by transToFragment; null until initData adds the first tab.
     */
    private TabInfo mCurTabInfo;
    private TextView mActBegin;
    private TextView mActEnd;
    private TextView mActBeginLine;
    private TextView mActEndLine;
    private OrderDialog mJoinDialog;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.act_begin:
                // Tapping the tab that is already shown does nothing.
                if (mCurTabInfo != mActBeginTabInfo) {
                    mActBegin.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
                    mActBeginLine.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
                    mActEnd.setTextColor(getResources().getColor(R.color.activity_gray));
                    mActEndLine.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.transparent));
                    hideFragment(mCurTabInfo);
                    transToFragment(mActBeginTabInfo);
                    // transToFragment has already moved mCurTabInfo, so this statistics call
                    // reaches the tab just shown, not the one hidden above.
                    mCurTabInfo.fragment.statisticsSwitchBegin();
                    if (!StringUtil.isEmpty(mTribeId)) {
                        StatisticsUtils.addEvents("auto_bc_chat_group_switch_begin");
                    } else {
                        StatisticsUtils.addEvents("auto_bc_my_activity_switch_begin");
                    }

                }
                break;
            case R.id.act_end:
                if (mCurTabInfo != mActEndTabInfo) {
                    mActBegin.setTextColor(getResources().getColor(R.color.activity_gray));
                    mActBeginLine.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.transparent));
                    mActEnd.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
                    mActEndLine.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
                    hideFragment(mCurTabInfo);
                    transToFragment(mActEndTabInfo);
                    mCurTabInfo.fragment.statisticsSwitchOver();
                    if (!StringUtil.isEmpty(mTribeId)) {
                        StatisticsUtils.addEvents("auto_bc_chat_group_switch_over");
                    } else {
                        StatisticsUtils.addEvents("auto_bc_my_activity_switch_over");
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_act_list);
        initData();
        initView();
    }

    private void initView() {
        // Without a tribe id the title is the "mine" string; with one it is the group string.
        initView(StringUtil.isEmpty(mTribeId) ? R.string.mine_act : R.string.act_group);
        mActBegin = (TextView) findViewById(R.id.act_begin);
        mActBeginLine = (TextView) findViewById(R.id.act_begin_line);
        mActEnd = (TextView) findViewById(R.id.act_end);
        mActEndLine = (TextView) findViewById(R.id.act_end_line);
        setListener();
    }

    private void setListener() {
        mActBegin.setOnClickListener(mOnClickListener);
        mActEnd.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        mTribeId = getIntent().getStringExtra("tribe_id");
        // Types "1" and "2" become the fragment tags as well as the list types, and the restore
        // check below looks fragments up by these same tags.
        mActBeginTabInfo = new TabInfo("1", getString(R.string.act_begin_empty_text));
        mActEndTabInfo = new TabInfo("2", getString(R.string.act_end_empty_text));
        // Fragments restored from saved state are removed, so each tab is attached only once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (TabInfo tabInfo : new TabInfo[] { mActBeginTabInfo, mActEndTabInfo }) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tabInfo.type);
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        transaction.commitAllowingStateLoss();
        // The begin tab is always the one shown first.
        transToFragment(mActBeginTabInfo);
        // Paired with the unregister in onDestroy; onEventMainThread receives ActJoinEvent on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    private void hideFragment(TabInfo tabInfo) {
        getSupportFragmentManager().beginTransaction().hide(tabInfo.fragment).commit();
    }

    /**
     * On a tab's first visit this instantiates the group or mine fragment, sets the tribe id
     * (group only), type and empty text, and adds it to act_content tagged by type; later visits
     * only show the existing instance. Callers hide the previous tab first, and mCurTabInfo moves
     * only after the commit is queued.
     */
    private void transToFragment(TabInfo tabInfo) {
        FragmentManager mFragmentManager = null;
        FragmentTransaction transaction = null;
        mFragmentManager = getSupportFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        if (tabInfo.fragment == null) {
            if (!StringUtil.isEmpty(mTribeId)) {
                tabInfo.fragment = (ActListFragment) Fragment.instantiate(this,
                        GroupActListFragment.class.getName());
                tabInfo.fragment.setTribeId(mTribeId);
            } else {
                tabInfo.fragment = (ActListFragment) Fragment.instantiate(this,
                        MineActListFragment.class.getName());
            }
            tabInfo.fragment.setType(tabInfo.type);
            tabInfo.fragment.setEmptyText(tabInfo.emptyText);
            transaction.add(R.id.act_content, tabInfo.fragment, tabInfo.type);
        } else {
            transaction.show(tabInfo.fragment);
        }
        transaction.commitAllowingStateLoss();
        mCurTabInfo = tabInfo;

    }

    @Override
    protected void performNetErrorClick() {
        // Both checks cover the time before the first tab exists.
        if (mCurTabInfo != null && mCurTabInfo.fragment != null) {
            mCurTabInfo.fragment.performNetErrorClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData. The main activity is started when this was the last
        // screen open.
        EventBus.getDefault().unregister(this);
        NotificationUtils.startMainActivity(this);
        // The back action is reported through whichever tab was visible last.
        mCurTabInfo.fragment.statisticsBack();
    }

    /**
     * Only items with a non-empty id and isjoin "1" or "0" are handled; others are ignored except
     * for the final statistics call, which runs for every event. An item already joined (isjoin
     * "1") or ended (status "0") just opens its share page. Otherwise the current fragment is told
     * to join first, and the page opens for a result with ACTLIST. Example: isjoin "0" with status
     * "1" takes the second branch.
     */
    public void onEventMainThread(ActJoinEvent event) {
        ActItem actItem = event.getActItem();
        if (actItem != null && !StringUtil.isEmpty(actItem.getId())
                && ("1".equals(actItem.getIsjoin()) || "0".equals(actItem.getIsjoin()))) {
            mJoinAct = actItem;
            String groupId = StringUtil.isEmpty(mTribeId) ? actItem.getGroup_id() : mTribeId;
            if ("1".equals(actItem.getIsjoin()) || "0".equals(actItem.getStatus())) {
                IntentUtils.intentToInnerBrowser(this, getString(R.string.web_page),
                        actItem.getShareUrl());
            } else {
                mCurTabInfo.fragment.joinActivity(mJoinAct);
                IntentUtils.intentToInnerBrowser(this, getString(R.string.web_page),
                        actItem.getShareUrl(), ACTLIST);
            }
            if (!StringUtil.isEmpty(mTribeId)) {
                StatisticsUtils.addEvents("auto_bc_chat_group_apply_click");
            } else {
                StatisticsUtils.addEvents("auto_bc_my_activity_list_click");
            }
        }
        mCurTabInfo.fragment.statisticsJoinActivity();
    }

    private void showJoinDialog() {
        if (mJoinDialog == null) {
            String content = getString(R.string.act_cancel_hint);
            String leftText = getString(R.string.act_not_cancel);
            String rightText = getString(R.string.act_cancel);
            int leftTextColor = getResources().getColor(cn.com.galvevio.base.R.color.black);
            int rightTextColor = getResources().getColor(R.color.statistics);
            View.OnClickListener onLeftClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mJoinDialog.dismiss();
                }
            };
            View.OnClickListener onRightClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCurTabInfo.fragment.joinActivity(mJoinAct);
                    mJoinDialog.dismiss();
                    mCurTabInfo.fragment.statisticsConfActivity();
                }
            };
            mJoinDialog = new OrderCancelDialog(this, content, leftText, rightText, leftTextColor,
                    rightTextColor, onLeftClickListener, onRightClickListener);
        }
        mJoinDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // When launched with fromRecommend set, closing also opens the main tab screen with tab
        // index 3.
        if (getIntent().getBooleanExtra("fromRecommend", false)) {
            IntentUtils.intentToMainTabAct(this, 3);
        }
        // Cancels any pending toast so it does not stay on screen after this activity closes.
        ToastUtils.cancelToast();
        if (!StringUtil.isEmpty(mTribeId)) {
            StatisticsUtils.addEvents("auto_bc_chat_group_back_click");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tab is refreshed for ACTLIST whatever the result code, so closing the browser in any
        // way reloads the list.
        switch (requestCode) {
        case ACTLIST:
            mCurTabInfo.fragment.refreshAct();
            break;
        default:
            break;
        }
    }

    /**
     * Per-tab state; fragment stays null until transToFragment first shows the tab.
     */
    static class TabInfo {
        private ActListFragment fragment;
        private String type;
        private String emptyText;

        public TabInfo(String type, String emptyText) {
            this.type = type;
            this.emptyText = emptyText;
        }
    }

}
