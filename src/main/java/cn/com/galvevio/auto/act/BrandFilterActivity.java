/*
 * Hosts two swipeable tabs, brand list and model filter, opened on the tab given by the intent's
 * position extra and seeded with a serialized filter item. mPosition tracks the current tab and
 * decides both which fragment gets a true flag when created and how the back key behaves. EventBus
 * registration lasts from onCreate until onDestroy, letting fragments toggle tab swiping, and
 * every finish posts the filter fragment's current filter item.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.eventbus.event.BrandFilterFinishlEvent;
import cn.com.galvevio.auto.eventbus.event.BrandFilterScrollEvent;
import cn.com.galvevio.auto.frag.AutoFilterFragment;
import cn.com.galvevio.auto.frag.BrandListFragment;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.TabViewAdapter;
import cn.com.galvevio.auto.view.TitleTabView;
import cn.com.galvevio.auto.view.TitleTabViewPagerIndicator;

import de.greenrobot.event.EventBus;

/**
 * 品牌筛选页面
 */
public class BrandFilterActivity extends BaseActivity {

    private String[] mTitles;

    private TitleTabView mTitleTabView;
    private int mPosition;

    private AutoFilterFragment mAutoFilterFragment;
    private BrandListFragment  mBrandListFragment;

    private AutoListFilterItem.FilterItem mFilterItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTabView = new TitleTabView(this);
        setContentView(mTitleTabView);
        initData();
        initView();
    }

    private void initData() {
        mTitles = new String[2];
        mTitles[0] = getString(R.string.auto_brand);
        mTitles[1] = getString(R.string.auto_filter);

        // 0 selects the brand tab and 1 the filter tab; with no extra the brand tab opens.
        mPosition = getIntent().getIntExtra("position", 0);
        mFilterItem = (AutoListFilterItem.FilterItem) getIntent().getSerializableExtra("filterItem");

        // Registration is needed for onEventMainThread to receive BrandFilterScrollEvent; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        navBarLayout.setVisibility(View.GONE);

        mTitleTabView.setAdapter(getSupportFragmentManager(), new TabViewAdapter() {
            @Override
            public String[] getTitles() {
                return mTitles;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                // 品牌
                    case 0:
                        // The flag is computed from mPosition at the moment getItem runs, so it is
                        // true only for the tab the user is on at that time.
                        mBrandListFragment = new BrandListFragment(mPosition == 0 ? true : false);
                        fragment = mBrandListFragment;
                        break;

                    // 车型
                    case 1:
                        mAutoFilterFragment = new AutoFilterFragment(mPosition == 1 ? true : false,
                                mFilterItem);
                        fragment = mAutoFilterFragment;
                        break;

                    default:
                        break;
                }
                return fragment;
            }
        }, mPosition);

        setListener();
    }

    private void setListener() {
        mTitleTabView.setOnLeftViewClickListener(mOnLeftViewClickListener);
        mTitleTabView.setOnPageChangeListener(mOnPageChangeListener);
    }

    private TitleTabViewPagerIndicator.OnLeftViewClickListener mOnLeftViewClickListener = new TitleTabViewPagerIndicator.OnLeftViewClickListener() {

        @Override
        public void onLeftViewClick() {
            finish();
        }
    };

    private TitleTabViewPagerIndicator.OnPageChangeListener mOnPageChangeListener = new TitleTabViewPagerIndicator.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mPosition = position;

            // While the brand list's drawer is open, swiping is turned off on the brand tab and
            // back on when another tab is selected.
            if (mBrandListFragment != null && mBrandListFragment.isDrawerOpen()) {
                mTitleTabView.setNoScroll(position == 0);
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the filter tab a released back key finishes the activity and the event is consumed,
        // so super never sees the key-up; the matching key-down and every other key still go to
        // super.
        if (mPosition == 1 && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Posting after super.finish hands the filter fragment's current filter item to
        // subscribers, whether the page was left by the left view, the back key or anything else
        // that calls finish.
        EventBus.getDefault().post(new BrandFilterFinishlEvent(mAutoFilterFragment.getFilterItem()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fragments post this event to lock or unlock tab swiping; the OnMain suffix makes EventBus
     * deliver it on the UI thread.
     */
    public void onEventMainThread(BrandFilterScrollEvent event) {
        mTitleTabView.setNoScroll(event.isNoScroll());
    }
}
