/*
 * Hosts the five sales lists as tabs of a TabView, whose adapter creates each list page on demand
 * and hands it the stored SalesMainActivity. mFragment tracks the list on screen: it becomes the
 * intent list when page 0 is created and is updated on every page change. Through ISalesTab the
 * activity calls onShow and onHide; onShow stores the activity, hides its nav bar and copies the
 * current list's net-error flag to it. A retry click from the activity is forwarded to the list on
 * screen only.
 */
package cn.com.galvevio.auto.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvevio.auto.act.SalesMainActivity;
import cn.com.galvevio.auto.tab.ISalesTab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.TabView;
import cn.com.galvevio.auto.view.TabViewAdapter;
import cn.com.galvevio.auto.view.TabViewPagerIndicator;

public class SalesMainFragment extends BaseFragment implements ISalesTab {
    /**
     * Tab titles in page order; each index must match the same case number in getItem and
     * onPageSelected.
     */
    private String[] mTitles;
    private TabView mTabView;
    private SalesIntentListFragment mSalesIntentListFragment;
    private SalesContactMeListFragment mSalesContactMeListFragment;
    private SalesPublicListFragment mSalesPublicListFragment;
    private SalesGrabListFragment mSalesGrabListFragment;
    private SalesCallListFragment mSalesCallListFragment;

    /**
     * List on screen: the target of retry clicks and the source of the activity's net-error flag.
     */
    private SalesListFragment mFragment;
    private int mPosition;
    private SalesMainActivity mSalesMainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_chat_fragment, container,
                false);
        initView(view);
        return view;
    }

    private void initData() {
        mTitles = new String[5];
        mTitles[0] = getString(R.string.sales_intent);
        mTitles[1] = getString(R.string.sales_contact_me);
        mTitles[2] = getString(R.string.sales_public);
        mTitles[3] = getString(R.string.sales_grab);
        mTitles[4] = getString(R.string.sales_call);
    }

    private void initView(View view) {
        mTabView = (TabView) view.findViewById(R.id.tab_view);
        // A limit of 5 covers all five tabs.
        mTabView.setOffscreenPageLimit(5);
        mTabView.setIndicatorColor(
                getResources().getColor(cn.com.galvevio.base.R.color.black));
        mTabView.setNormalColor(getResources().getColor(R.color._8c8c8c));
        mTabView.setRatio(0.5f);

        mTabView.setAdapter(getChildFragmentManager(), new TabViewAdapter() {
            @Override
            public String[] getTitles() {
                return mTitles;
            }

            @Override
            public Fragment getItem(int position) {
                SalesListFragment fragment = null;
                switch (position) {
                    case 0:
                        mSalesIntentListFragment = new SalesIntentListFragment();
                        mFragment = mSalesIntentListFragment;
                        fragment = mSalesIntentListFragment;
                        break;
                    case 1:
                        mSalesContactMeListFragment =
                                new SalesContactMeListFragment();
                        fragment = mSalesContactMeListFragment;
                        break;
                    case 2:
                        mSalesPublicListFragment =
                                new SalesPublicListFragment();
                        fragment = mSalesPublicListFragment;
                        break;
                    case 3:
                        mSalesGrabListFragment = new SalesGrabListFragment();
                        fragment = mSalesGrabListFragment;
                        break;
                    case 4:
                        mSalesCallListFragment = new SalesCallListFragment();
                        fragment = mSalesCallListFragment;
                        break;
                }
                // Passes the activity stored by onShow; if onShow has not run yet this is null,
                // which the list's handler checks before use.
                fragment.setActivity(mSalesMainActivity);
                return fragment;
            }
        });

        setListener();
    }

    private void setListener() {
        mTabView.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void performNetErrorClick() {
        super.performNetErrorClick();
        // Only the list on screen retries; the other tabs are not reloaded.
        if (mFragment != null) {
            mFragment.performNetErrorClick();
        }
    }

    @Override
    public void onShow(SalesMainActivity salesMainActivity) {
        mSalesMainActivity = salesMainActivity;
        // The activity's nav bar stays hidden while this tab shows and comes back in onHide.
        salesMainActivity.getNavBarLayout().setVisibility(View.GONE);
        if (mFragment != null) {
            // Brings the activity's net-error flag in line with the list on screen, since another
            // tab may have changed it meanwhile.
            salesMainActivity.setNetError(mFragment.isNetError());
        }
    }

    @Override
    public void onHide(SalesMainActivity salesMainActivity) {
        salesMainActivity.getNavBarLayout().setVisibility(View.VISIBLE);
    }

    private TabViewPagerIndicator.OnPageChangeListener mOnPageChangeListener =
            new TabViewPagerIndicator.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A field is still null when its page has not been created, which the null
                    // check below covers.
                    mPosition = position;
                    switch (position) {
                        case 0:
                            mFragment = mSalesIntentListFragment;
                            break;
                        case 1:
                            mFragment = mSalesContactMeListFragment;
                            break;
                        case 2:
                            mFragment = mSalesPublicListFragment;
                            break;
                        case 3:
                            mFragment = mSalesGrabListFragment;
                            break;
                        case 4:
                            mFragment = mSalesCallListFragment;
                            break;
                    }
                    // Stops any refresh indicator left running on the newly selected list and
                    // hands its net-error flag to the activity; mSalesMainActivity must already
                    // have been set by onShow here.
                    if (mFragment != null) {
                        mFragment.onRefreshComplete();
                        mSalesMainActivity.setNetError(mFragment.isNetError());
                    }
                }
            };
}
