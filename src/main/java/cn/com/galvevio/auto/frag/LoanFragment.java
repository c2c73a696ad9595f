/*
 * Hosts a two-tab loan screen, new-car loans and mortgage loans, with a brand picker in a
 * right-hand drawer. onCreate runs initData, which registers with EventBus and requests
 * application counts, before onCreateView builds the views in initView. mFragment tracks the
 * visible tab. The response handler, the tab listener and the brand-click listener all compare
 * against mFragment to pick which title text or child fragment to update. EventBus events open or
 * close the drawer, and retry the count request once the network comes back.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.controller.LoanApplyController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.LoanApplyItem;
import cn.com.galvevio.auto.eventbus.event.CloseLoanDrawerEvent;
import cn.com.galvevio.auto.eventbus.event.NetStateEvent;
import cn.com.galvevio.auto.eventbus.event.OpenLoanDrawerEvent;
import cn.com.galvevio.auto.parser.LoanApplyParser;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.DrawerLayout;
import cn.com.galvevio.auto.view.LoanBrandListView;
import cn.com.galvevio.auto.view.TabView;
import cn.com.galvevio.auto.view.TabViewAdapter;
import cn.com.galvevio.auto.view.TabViewPagerIndicator;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;

import de.greenrobot.event.EventBus;

/**
 * <pre>
 * 模块名：贷款Fragment
 * </pre>
 */
public class LoanFragment extends BaseFragment implements ITab {
    /** 新车贷款类型 */
    private static final String LOAN_NEW_CAR_TYPE = "1";
    /** 按揭贷款类型 */
    private static final String LOAN_MORTGAGE_TYPE = "2";

    /**
     * Identity of the visible tab's child fragment. It is set when the adapter creates position 0
     * and updated on every page selection, so it stays null until the adapter has built the first
     * page.
     */
    private BaseFragment mFragment;
    /** 新车贷款Fragment */
    private NewCarLoanFragment mNewCarLoanFragment;
    /** 按揭贷款Fragment */
    private MortgageLoanFragment mMortgageLoanFragment;
    /** 抽屉 */
    private DrawerLayout mDrawerLayout;
    /**
     * Right-hand drawer panel; initView sets its width to the screen width minus 80dp.
     */
    private View mDrawer;
    /** 贷款标题图片 */
    private ImageView mLoanTitleImg;
    /** 贷款标题 */
    private TextView mLoanTitle;
    /** 选项卡 */
    private TabView mTabView;
    /** 品牌选择 */
    private LoanBrandListView mLoanBrandListView;
    /** 标题数组 */
    private String[] mTitles;
    /** 贷款申请item */
    private LoanApplyItem mLoanApplyItem;

    /**
     * Activity captured in initData; initView uses it to convert dp to pixels for the drawer
     * width.
     */
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the counts request is already in flight before any view
        // exists.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loan_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Stores the parsed counts and rewrites the title only for the visible tab, and only when that
     * tab's count string is non-empty. Otherwise the title keeps its fallback text. The stored
     * item is reused later by onPageSelected when the user switches tabs.
     */
    private BaseResponseHandler<LoanApplyParser> mResponseHandler = new BaseResponseHandler<LoanApplyParser>() {
        @Override
        public void onSuccessPostExecute(LoanApplyParser response) {
            mLoanApplyItem = response.getLoanApplyItem();
            if (mLoanApplyItem != null) {
                // Reference comparison: which tab is showing decides whether the new-car or the
                // mortgage format string is used.
                if (mFragment == mNewCarLoanFragment && !StringUtil.isEmpty(mLoanApplyItem.getNew_car())) {
                    mLoanTitle.setText(Html.fromHtml(String.format(getString(R.string.loan_new_car_top_title), mLoanApplyItem.getNew_car())));
                } else if (mFragment == mMortgageLoanFragment && !StringUtil.isEmpty(mLoanApplyItem.getMortgage())) {
                    mLoanTitle.setText(Html.fromHtml(String.format(getString(R.string.loan_mortgage_top_title), mLoanApplyItem.getMortgage())));
                }
            }
        }

    };

    private void initView(View view) {
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // 1: 锁定关闭
        mDrawerLayout.setDrawerLockMode(1);
        mLoanTitleImg = (ImageView) view.findViewById(R.id.loan_title_img);
        mLoanTitle = (TextView) view.findViewById(R.id.loan_title);
        // Fallback count shown until the response arrives. onPageSelected uses the same text when
        // the new-car count is empty.
        mLoanTitle.setText(Html.fromHtml(String.format(getString(R.string.loan_new_car_top_title), "7200+")));
        mTabView = (TabView) view.findViewById(R.id.tab_view);
        mTabView.setRatio(0.4f);
        mTabView.setOffscreenPageLimit(2);
        mTabView.setMarginTop(0);
        mTabView.setTopDivider(true);
        mTabView.setBottomDivider(true);
        mTabView.setIndicatorColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        mTabView.setNormalColor(getResources().getColor(R.color._8c8c8c));
        // Creates each child fragment on demand and keeps a reference to it. Position 0 also
        // becomes mFragment, because no page-change callback is relied on for the first page.
        // Positions other than 0 and 1 return null; mTitles supplies two titles.
        mTabView.setAdapter(getChildFragmentManager(), new TabViewAdapter() {
            @Override
            public Fragment getItem(int position) {
                BaseFragment baseFragment = null;
                switch (position) {
                    case 0:
                        mNewCarLoanFragment = new NewCarLoanFragment();
                        mFragment = mNewCarLoanFragment;
                        baseFragment = mNewCarLoanFragment;
                        break;
                    case 1:
                        mMortgageLoanFragment = new MortgageLoanFragment();
                        baseFragment = mMortgageLoanFragment;
                        break;
                    default:
                        break;
                }
                return baseFragment;
            }

            @Override
            public String[] getTitles() {
                return mTitles;
            }
        });
        mDrawer = view.findViewById(R.id.drawer);
        // Example: with a 1080px-wide screen at density 3, 80dp is 240px, so the drawer is 840px
        // wide. The layout params are changed before the view is attached, so no extra layout
        // request is made here.
        mDrawer.getLayoutParams().width = PhoneInfoUtils.getScreenWidth(getActivity()) - DensityUtil.dip2px(mContext, 80.0f);
        mLoanBrandListView = (LoanBrandListView) view.findViewById(R.id.loan_brand_list);
        setListener();
    }

    private void setListener() {
        // Wires the drawer, tab and brand-list callbacks; it is called only after initView has
        // assigned every one of these views.
        mDrawerLayout.setDrawerListener(mDrawerListener);
        mTabView.setOnPageChangeListener(mOnPageChangeListener);
        mLoanBrandListView.setOnLoanBrandItemClickListener(mOnLoanBrandItemClickListener);
    }

    /**
     * Keeps the drawer locked closed except while it is open. A swipe therefore cannot open it,
     * and only openDrawer can. Once it is open it is unlocked, so it can be swiped shut; closing
     * locks it again.
     */
    private DrawerLayout.SimpleDrawerListener mDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            // 0: 解锁
            mDrawerLayout.setDrawerLockMode(0);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // 1: 锁定关闭
            mDrawerLayout.setDrawerLockMode(1);
        }
    };

    /**
     * On a tab switch, updates mFragment, the title image and the title count. Each tab has its
     * own fallback: "7200+" for new car and "4300+" for mortgage.
     */
    private TabViewPagerIndicator.OnPageChangeListener mOnPageChangeListener = new TabViewPagerIndicator.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    mFragment = mNewCarLoanFragment;
                    mLoanTitleImg.setImageResource(R.drawable.new_car_loan_title);
                    String newCar;
                    if (mLoanApplyItem != null && !StringUtil.isEmpty(mLoanApplyItem.getNew_car())) {
                        newCar = mLoanApplyItem.getNew_car();
                    } else {
                        newCar = "7200+";
                    }
                    mLoanTitle.setText(Html.fromHtml(String.format(getString(R.string.loan_new_car_top_title), newCar)));
                    break;
                case 1:
                    mFragment = mMortgageLoanFragment;
                    mLoanTitleImg.setImageResource(R.drawable.mortgage_loan_title);
                    String mortgage;
                    if (mLoanApplyItem != null && !StringUtil.isEmpty(mLoanApplyItem.getMortgage())) {
                        mortgage = mLoanApplyItem.getMortgage();
                    } else {
                        mortgage = "4300+";
                    }
                    mLoanTitle.setText(Html.fromHtml(String.format(getString(R.string.loan_mortgage_top_title), mortgage)));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the drawer first. A pick with a null model only closes it. The new-car tab receives
     * just the model, while the mortgage tab receives brand, sub-brand and model.
     */
    LoanBrandListView.OnLoanBrandItemClickListener mOnLoanBrandItemClickListener = new LoanBrandListView.OnLoanBrandItemClickListener() {
        @Override
        public void onLoanBrandItemClick(DataItem brandItem, DataItem subBrandItem, DataItem modelItem) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            if (modelItem != null) {
                if (mFragment == mNewCarLoanFragment) {
                    mNewCarLoanFragment.setBrandItem(modelItem);
                } else if (mFragment == mMortgageLoanFragment) {
                    mMortgageLoanFragment.setBrandItem(brandItem, subBrandItem, modelItem);
                }
            }
        }
    };

    private void initData() {
        // Requires the fragment to be attached, because getActivity and getString both depend on
        // the host activity.
        mContext = getActivity();
        // Titles in tab order: index 0 is new car and index 1 is mortgage, matching the adapter
        // positions.
        mTitles = new String[2];
        mTitles[0] = getString(R.string.loan_new_car_title);
        mTitles[1] = getString(R.string.loan_mortgage_title);
        // Paired with unregister in onDestroy; the onEventMainThread methods below only receive
        // events between the two.
        EventBus.getDefault().register(this);
        // 申请数
        LoanApplyController.getInstance().requestApply(mResponseHandler);
    }

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        // Sets the shared activity title to the loan tab name and clears any network-error state
        // left by another tab.
        mainTabActivity.getTopTitleView().setText(R.string.tab_loan);
        mainTabActivity.setNetError(false);
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {

    }

    private boolean isDrawerOpen() {
        // The null check covers a back key arriving before the views exist; a drawer on either
        // side counts as open.
        return mDrawerLayout != null && (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT));
    }

    /**
     * Returns true when it consumed the back key by closing the drawers. Returning false leaves
     * the key to the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen()) {
            mDrawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    public void openDrawer(String loanType) {
        // Only types "1" (new car) and "2" (mortgage) open the drawer; any other value, including
        // null, is ignored. The type is passed on to the brand list so it can list brands for that
        // loan kind.
        if (LOAN_NEW_CAR_TYPE.equals(loanType) || LOAN_MORTGAGE_TYPE.equals(loanType)) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
            mLoanBrandListView.setType(loanType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OpenLoanDrawerEvent openLoanDrawerEvent) {
        openDrawer(openLoanDrawerEvent.getType());
    }

    public void onEventMainThread(CloseLoanDrawerEvent closeLoanDrawerEvent) {
        mDrawerLayout.closeDrawers();
    }

    public void onEventMainThread(NetStateEvent netStateEvent) {
        // Retries only after the network reports connected and while no counts are stored. A
        // response carrying a null item leaves the field null, so the next connect event requests
        // again.
        if (netStateEvent.isState() && mLoanApplyItem == null) {
            LoanApplyController.getInstance().requestApply(mResponseHandler);
        }
    }

}
