/*
 * Hosts two tabs, manage and mine, and switches between their fragments by hiding the current one
 * and showing or lazily adding the next. The selected tab index survives recreation through the
 * saved state, which is copied into the intent extras. Fragments that already exist are found
 * again by tag. The current tab's fragment is told when it is shown or hidden, and it handles
 * retries from the network-error layout. Two back presses within two seconds exit the app. A
 * force-offline or sales-logout event closes the screen.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import cn.com.galvevio.auto.eventbus.event.ForceOfflineConfirmEvent;
import cn.com.galvevio.auto.eventbus.event.SalesLogoutEvent;
import cn.com.galvevio.auto.frag.SalesMainFragment;
import cn.com.galvevio.auto.frag.SalesMineFragment;
import cn.com.galvevio.auto.model.TabInfo;
import cn.com.galvevio.auto.tab.ISalesTab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.base.fra.AbsBaseFragment;
import cn.com.galvevio.view.widgets.FlowRadioGroup;

import de.greenrobot.event.EventBus;

public class SalesMainActivity extends BaseActivity {

    /**
     * These tags are used both when adding fragments and when looking them up after recreation, so
     * each must stay unique and unchanged.
     */
    private static final String TAG_MANAGE  = "manage";
    private static final String TAG_MINE    = "mine";

    private FlowRadioGroup mRgTab;

    private TabInfo mInfoManage;
    private TabInfo mInfoMine;

    /**
     * The tab whose fragment is showing; switching, state saving and the network-error retry all
     * read it.
     */
    private TabInfo mLastTabInfo;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;

    private View mNetErrorLayout;
    private Button mNetErrorBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sales_main_activity);
		// Putting the saved index into the intent lets initView read one source on both a fresh
		// start and a restore.
		if (savedInstanceState != null) {
			getIntent().putExtra("tab", savedInstanceState.getInt("tab", 0));
		}

		initData();
		initView();
	}

	private void initView() {
        mRgTab = (FlowRadioGroup)findViewById(R.id.rg_tab);
        mInfoManage = new TabInfo(this, TAG_MANAGE, SalesMainFragment.class, R.string.tab_manage, R.id.rb_manage, null);
        mInfoMine = new TabInfo(this, TAG_MINE, SalesMineFragment.class, R.string.tab_mine, R.id.rb_mine, null);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager may already hold these fragments; reusing them
        // avoids adding duplicates. On a fresh start both are null.
        mInfoManage.fragment = fm.findFragmentByTag(TAG_MANAGE);
        mInfoMine.fragment = fm.findFragmentByTag(TAG_MINE);

        int tab = getIntent().getIntExtra("tab", 0);
        TabInfo tabInfo = getTabInfo(tab);
        transToFragment(tabInfo);
        ((RadioButton)findViewById(tabInfo.btnResId)).setChecked(true);

        mNetErrorLayout = findViewById(R.id.net_error_layout);
        mNetErrorBtn = (Button) mNetErrorLayout.findViewById(R.id.com_base_net_error_reload_btn);
		setListener();
	}

	private void setListener() {
        mNetErrorBtn.setOnClickListener(mOnClickListener);
		mRgTab.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mNetErrorBtn) {
                // The retry is delegated to the current tab's fragment, which must be an
                // AbsBaseFragment.
                AbsBaseFragment fragment = (AbsBaseFragment)getSupportFragmentManager().findFragmentByTag(mLastTabInfo.tag);
                fragment.performNetErrorClick();
            }
        }
    };

	private FlowRadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new FlowRadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
            // The previous fragment is hidden before the new one is shown; initView has already
            // set mLastTabInfo before any user change.
            if(mLastTabInfo != null && mLastTabInfo.fragment != null) {
                hideFragment(mLastTabInfo);
            }

			switch (checkedId) {
			case R.id.rb_mine:
				transToFragment(mInfoMine);
				break;
			case R.id.rb_manage:
				transToFragment(mInfoManage);
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
        EventBus.getDefault().register(this);
	}

    /**
     * Any value other than 1, including unknown indexes, falls back to the manage tab.
     */
    private TabInfo getTabInfo(int tab) {
        TabInfo tabInfo = null;
        switch (tab) {
            case 0:
                tabInfo = mInfoManage;
                break;
            case 1:
                tabInfo = mInfoMine;
                break;
            default:
                tabInfo = mInfoManage;
                break;
        }
        return tabInfo;
    }

    /**
     * Inverse of getTabInfo, defaulting to 0 when no tab has been shown yet.
     */
    private int getTabIndex() {
        int index = 0;
        if(mLastTabInfo == mInfoManage) {
            index = 0;
        } else if(mLastTabInfo == mInfoMine) {
            index = 1;
        }
        return index;
    }

    @Override
    public void setNetError(boolean error) {
        if (mNetErrorLayout != null) {
            mNetErrorLayout.setVisibility(error ? View.VISIBLE : View.GONE);
            // The error layout and the content container are shown one at a time.
            findViewById(R.id.fl_content).setVisibility(error ? View.GONE : View.VISIBLE);
        }
    }

    private void hideFragment(TabInfo tabInfo) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(tabInfo.fragment);
        // commitAllowingStateLoss lets the switch run even after state has been saved, at the cost
        // of the change being lost if the activity is restored.
        transaction.commitAllowingStateLoss();

        // Each tab fragment must implement ISalesTab, or this cast throws.
        ISalesTab salesTab = (ISalesTab)tabInfo.fragment;
        salesTab.onHide(this);
    }

    private void transToFragment(TabInfo tabInfo) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A fragment is created on its first show and added under its tag; afterwards it is only
        // shown and hidden.
        if (tabInfo.fragment == null) {
            tabInfo.fragment = Fragment.instantiate(tabInfo.activity, tabInfo.clss.getName());
            transaction.add(R.id.fl_content, tabInfo.fragment, tabInfo.tag);
        } else {
            transaction.show(tabInfo.fragment);
        }
        transaction.commitAllowingStateLoss();
        mLastTabInfo = tabInfo;

        ISalesTab salesTab = (ISalesTab)mLastTabInfo.fragment;
        salesTab.onShow(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int index = getTabIndex();
        outState.putInt("tab", index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses more than 2000 ms apart show the toast and restart the window. For example,
            // a press at 10000 ms shows the toast, a press at 11500 ms exits, and a press at 12500
            // ms would show the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showToast(R.string.exit);
                exitTime = System.currentTimeMillis();
            } else {
                super.finish();
                ToastUtils.cancelToast();
                onExitApp();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so finish() is called
     * from the UI thread.
     */
    public void onEventMainThread(ForceOfflineConfirmEvent event) {
        finish();
    }

    public void onEventMainThread(SalesLogoutEvent event) {
        finish();
    }

}
