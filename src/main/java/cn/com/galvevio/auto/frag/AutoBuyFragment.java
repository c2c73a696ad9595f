/*
 * Builds the car-buying tab: a brand list with sticky section headers, a header row of shortcut
 * entries and a two-page tab view, a lettered side bar, and a right-hand drawer that lists
 * sub-brands. The big-brand list comes from BigBrandListController through one of three response
 * handlers. Each handler refills the shared list, rebuilds the side bar from the adapter's
 * sections, hands the recommended brands to the hot-brand page and caches the result. Tapping a
 * brand opens the drawer and fetches its sub-brands under REQUEST_TAG, and closing the drawer
 * cancels that request and empties the drawer. City-switch and network-state events arrive through
 * EventBus, which is registered in onCreate and unregistered in onDestroy. initData must run
 * before initView, because the adapters are built over the lists it creates.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.adapter.AutoHotBrandListAdapter;
import cn.com.galvevio.auto.adapter.BrandListAdapter;
import cn.com.galvevio.auto.adapter.SubBrandListAdapter;
import cn.com.galvevio.auto.controller.BigBrandListController;
import cn.com.galvevio.auto.controller.SubBrandsController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.data.BigBrandItem;
import cn.com.galvevio.auto.data.BigBrandListItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.SubBrandItem;
import cn.com.galvevio.auto.eventbus.event.NetStateEvent;
import cn.com.galvevio.auto.eventbus.event.SwitchCityEvent;
import cn.com.galvevio.auto.parser.BigBrandListParser;
import cn.com.galvevio.auto.parser.SubBrandParser;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoPersistenceUtils;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.AutoFilterItemView;
import cn.com.galvevio.auto.view.AutoFilterUnSelectedRadioItemView;
import cn.com.galvevio.auto.view.DrawerLayout;
import cn.com.galvevio.auto.view.FlowTabView;
import cn.com.galvevio.auto.view.FlowTabViewPagerIndicator;
import cn.com.galvevio.auto.view.SideBar;
import cn.com.galvevio.auto.view.TabViewAdapter;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.SwitchGroup;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as one page of MainTabActivity: onShow sets the activity's title and error state, and
 * performNetErrorClick retries the brand request that failed.
 */
public class AutoBuyFragment extends BaseFragment implements ITab {
    /**
     * 团购页面url
     */
    public static final String AUTO_HOT_URL = "http://maiche.sina.com/tuangou/tuangou/list";
    /**
     * 车险
     */
    public static final String AUTO_INSURANCE_URL = "http://chexian.sina.com/m/";

    /**
     * Tag that every sub-brand request is sent with, so that both the drawer and the brand clicks
     * can cancel an earlier request before it fills the drawer with another brand's data.
     */
    public static final String REQUEST_TAG = "sub_brands";
    /**
     * 品牌list
     */
    private List<BigBrandItem.BrandItem> mBrandList;

    /**
     * Set only when the tab adapter creates page 0. The brand response handlers push the
     * recommended brands into it.
     */
    private HotBrandFragment mHotBrandFragment;
    /**
     * 品牌listview
     */
    private StickyListHeadersListView mBrandListView;

    /**
     * Built over the same mBrandList instance. Handlers therefore change that list in place and
     * call notifyDataSetChanged, rather than giving the adapter a new list.
     */
    private BrandListAdapter mBrandListAdapter;

    /**
     * A new SideBar is created after every successful or cached load, so the listener has to be
     * attached again to each new instance.
     */
    private SideBar mBrandGroup;

    private Context mContext;
    /**
     * Titles for the two tab pages, in the order getItem uses: the hot brands first, then the
     * filter page.
     */
    private String[] mTitles;

    private View mHotLayout;
    private View mInsuranceLayout;
    private View mRecommendLayout;
    private FlowTabView mTabView;

    private DisplayImageOptions mOptions;

    private View mSearchHeaderView;

    private DrawerLayout mDrawerLayout;

    private ViewGroup mDrawer;

    private ImageView mSubBrandListHeaderImg;

    private TextView mSubBrandListHeaderView;

    /**
     * Backs the drawer's sub-brand list. The adapter holds this same instance, so the list is
     * cleared and refilled in place.
     */
    private List<SubBrandItem.BrandsItem> mSubBrandList;

    private SubBrandListAdapter mSubBrandListAdapter;

    private ListView mSubBrandListView;

    /**
     * Null until onShow first runs, which is why the error handler checks it before use.
     */
    private MainTabActivity mMainTabActivity;

    /**
     * Handles the first load and the retry from performNetErrorClick. Its context is set again in
     * initData, because getActivity() is evaluated at field initialization, before the fragment is
     * attached.
     */
    private LoadingResponseHandler<BigBrandListParser> mLoadingResponseHandler = new
            LoadingResponseHandler<BigBrandListParser>(getActivity()) {
                @Override
                public void onSuccessPostExecute(BigBrandListParser response) {
                    super.onSuccessPostExecute(response);
                    // Clearing and refilling in place, then notifying, lets the adapter rebuild
                    // its section indexer before the sections are read below.
                    mBrandList.clear();
                    mBrandList.addAll(response.getBigBrandListItem().getBigBrandList());
                    mBrandListAdapter.notifyDataSetChanged();
                    // Number of section labels the adapter derived from the brands. The side bar
                    // gets these plus one leading hot-brand label.
                    int length = mBrandListAdapter.getSectionIndexer().getSections().length;
                    String[] letters = null;
                    int len = 0;
                    // The side bar holds at least 20 slots. Larger counts get one extra slot for
                    // the hot label, so 25 sections make 26 slots.
                    if (length < 20) {
                        len = 20;
                    } else {
                        len = length + 1;
                    }
                    letters = new String[len];
                    for (int i = length + 1; i < 20; i++) {
                        letters[i] = "";
                    }
                    if (length <= 20) {
                        // Centers the labels vertically. With 5 sections, d = (20 - 6) / 2 = 7, so
                        // slots 0–6 are empty, slot 7 is the hot label, slots 8–12 are the
                        // sections and slots 13–19 are empty. With exactly 20 sections, d = -1 / 2
                        // = 0 in integer division, so all 21 slots are filled.
                        int d = (20 - (length + 1)) / 2;
                        for (int j = 0; j < d; j++) {
                            letters[j] = "";
                        }
                        letters[d] = getStringEx(R.string.auto_hot);
                        for (int j = 0; j < length; j++) {
                            letters[d + 1 + j] = String.valueOf(mBrandListAdapter.getSectionIndexer().getSections()[j]);
                        }
                        for (int j = d + length + 1; j < 20; j++) {
                            letters[j] = "";
                        }
                    } else {
                        // With more than 20 sections there is no padding: the hot label comes
                        // first and every section follows directly.
                        letters[0] = getStringEx(R.string.auto_hot);
                        for (int j = 0; j < length; j++) {
                            letters[j + 1] = String.valueOf(mBrandListAdapter.getSectionIndexer().getSections()[j]);
                        }
                    }
                    ((ViewGroup) mBrandListView.getParent()).removeView(mBrandGroup);
                    // The old side bar was taken off the list's parent just above and is replaced
                    // by a new one holding the new letters, added to the same parent.
                    mBrandGroup = new SideBar(AutoBuyFragment.this.mContext);
                    mBrandGroup.setLetters(letters);
                    ViewGroup localViewGroup = (ViewGroup) mBrandListView.getParent();
                    localViewGroup.addView(mBrandGroup);
                    mBrandGroup.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);

                    // Recommended brands go to the hot-brand grid. The whole item is then saved,
                    // so that onErrorResponse can show it when a later load fails.
                    mHotBrandFragment.setBrandList(response.getBigBrandListItem().getRecommendList());
                    AutoPersistenceUtils.saveBrandListItem(AutoBuyFragment.this.mContext, response.getBigBrandListItem());
                }

                // When the request fails, the brand list and side bar are rebuilt from the copy
                // saved by the last successful load, if there is one.
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // Clears the activity's network-error state, so the cached list is shown
                    // instead of an error screen.
                    if (null != mMainTabActivity) {
                        mMainTabActivity.setNetError(false);
                    }
                    BigBrandListItem localItem = AutoPersistenceUtils.getBrandListItem(AutoBuyFragment.this.mContext);
                    // With nothing cached, the method returns and leaves the current list and side
                    // bar as they are.
                    if ((localItem == null) || (localItem.getBigBrandList() == null)) {
                        return;
                    }
                    mBrandList.clear();
                    mBrandList.addAll(localItem.getBigBrandList());
                    mBrandListAdapter.notifyDataSetChanged();
                    int length = mBrandListAdapter.getSectionIndexer().getSections().length;
                    String[] letters = null;
                    int len = 0;
                    if (length < 20) {
                        len = 20;
                    } else {
                        len = length + 1;
                    }
                    letters = new String[len];
                    for (int i = length + 1; i < 20; i++) {
                        letters[i] = "";
                    }
                    if (length <= 20) {
                        int d = (20 - (length + 1)) / 2;
                        for (int j = 0; j < d; j++) {
                            letters[j] = "";
                        }
                        letters[d] = getStringEx(R.string.auto_hot);
                        for (int j = 0; j < length; j++) {
                            letters[d + 1 + j] = String.valueOf(mBrandListAdapter.getSectionIndexer().getSections()[j]);
                        }
                        for (int j = d + length + 1; j < 20; j++) {
                            letters[j] = "";
                        }
                    } else {
                        letters[0] = getStringEx(R.string.auto_hot);
                        for (int j = 0; j < length; j++) {
                            letters[j + 1] = String.valueOf(mBrandListAdapter.getSectionIndexer().getSections()[j]);
                        }
                    }
                    ((ViewGroup) mBrandListView.getParent()).removeView(mBrandGroup);
                    mBrandGroup = new SideBar(AutoBuyFragment.this.mContext);
                    mBrandGroup.setLetters(letters);
                    ViewGroup localViewGroup = (ViewGroup) mBrandListView.getParent();
                    localViewGroup.addView(mBrandGroup);
                    mBrandGroup.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);
                    // The cached copy is not saved again; it is only used to restore the hot-brand
                    // grid.
                    mHotBrandFragment.setBrandList(localItem.getRecommendList());
                }
            };

    /**
     * Used to reload after a city switch. Unlike the other handlers, it also scrolls the list back
     * to the top, since the brands shown for the new city can differ.
     */
    private BaseResponseHandler<BigBrandListParser> mBigBrandListResponseHandler = new BaseResponseHandler<BigBrandListParser>() {
        @Override
        public void onSuccessPostExecute(BigBrandListParser response) {
            super.onSuccessPostExecute(response);
            mBrandList.clear();
            mBrandList.addAll(response.getBigBrandListItem().getBigBrandList());
            mBrandListAdapter.notifyDataSetChanged();
            // Position 0 is the list header, so this shows the shortcut entries and tabs first.
            mBrandListView.setSelection(0);
            int length = mBrandListAdapter.getSectionIndexer().getSections().length;
            String[] letters = null;
            int len = 0;
            if (length < 20) {
                len = 20;
            } else {
                len = length + 1;
            }
            letters = new String[len];
            for (int i = length + 1; i < 20; i++) {
                letters[i] = "";
            }
            if (length <= 20) {
                int d = (20 - (length + 1)) / 2;
                for (int j = 0; j < d; j++) {
                    letters[j] = "";
                }
                letters[d] = getStringEx(R.string.auto_hot);
                for (int j = 0; j < length; j++) {
                    letters[d + 1 + j] = String.valueOf(mBrandListAdapter.getSectionIndexer().getSections()[j]);
                }
                for (int j = d + length + 1; j < 20; j++) {
                    letters[j] = "";
                }
            } else {
                letters[0] = getStringEx(R.string.auto_hot);
                for (int j = 0; j < length; j++) {
                    letters[j + 1] = String.valueOf(mBrandListAdapter.getSectionIndexer().getSections()[j]);
                }
            }
            // Looks up the parent once and reuses it for both the removal and the addition of the
            // side bar.
            ViewGroup localViewGroup = (ViewGroup) mBrandListView.getParent();
            localViewGroup.removeView(mBrandGroup);
            mBrandGroup = new SideBar(mContext);
            mBrandGroup.setLetters(letters);
            localViewGroup.addView(mBrandGroup);
            mBrandGroup.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);

            mHotBrandFragment.setBrandList(response.getBigBrandListItem().getRecommendList());
            AutoPersistenceUtils.saveBrandListItem(mContext, response.getBigBrandListItem());
        }
    };

    /**
     * Used to reload when a network-state event reports a true state. It refreshes the list in the
     * same way as the city-switch handler, but keeps the current scroll position.
     */
    private BaseResponseHandler<BigBrandListParser> mNetResponseHandler = new BaseResponseHandler<BigBrandListParser>() {
        @Override
        public void onSuccessPostExecute(BigBrandListParser response) {
            super.onSuccessPostExecute(response);
            mBrandList.clear();
            mBrandList.addAll(response.getBigBrandListItem().getBigBrandList());
            mBrandListAdapter.notifyDataSetChanged();
            int length = mBrandListAdapter.getSectionIndexer().getSections().length;
            String[] letters = null;
            int len = 0;
            if (length < 20) {
                len = 20;
            } else {
                len = length + 1;
            }
            letters = new String[len];
            for (int i = length + 1; i < 20; i++) {
                letters[i] = "";
            }
            if (length <= 20) {
                int d = (20 - (length + 1)) / 2;
                for (int j = 0; j < d; j++) {
                    letters[j] = "";
                }
                letters[d] = getStringEx(R.string.auto_hot);
                for (int j = 0; j < length; j++) {
                    letters[d + 1 + j] = String.valueOf(mBrandListAdapter.getSectionIndexer().getSections()[j]);
                }
                for (int j = d + length + 1; j < 20; j++) {
                    letters[j] = "";
                }
            } else {
                letters[0] = getStringEx(R.string.auto_hot);
                for (int j = 0; j < length; j++) {
                    letters[j + 1] = String.valueOf(mBrandListAdapter.getSectionIndexer().getSections()[j]);
                }
            }
            ViewGroup localViewGroup = (ViewGroup) mBrandListView.getParent();
            localViewGroup.removeView(mBrandGroup);
            mBrandGroup = new SideBar(mContext);
            mBrandGroup.setLetters(letters);
            localViewGroup.addView(mBrandGroup);
            mBrandGroup.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);

            mHotBrandFragment.setBrandList(response.getBigBrandListItem().getRecommendList());
            AutoPersistenceUtils.saveBrandListItem(mContext, response.getBigBrandListItem());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run here, before onCreateView, because initView hands the lists it creates
        // to the adapters.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @
            Nullable Bundle savedInstanceState) {
        // The layout has to contain the drawer layout, the brand list, the drawer, the sub-brand
        // list and the search button that initView looks up by id.
        View localView = inflater.inflate(R.layout.auto_brand_list_fragment, container, false);
        initView(localView);
        return localView;
    }

    /**
     * Wires up the brand list with its header and tabs, then the right drawer with its sub-brand
     * list. Listeners are attached last, once every view field is assigned.
     */
    private void initView(View localView) {
        mDrawerLayout = (DrawerLayout) localView.findViewById(R.id.drawer_layout);
        // Starts locked, so the drawer can't be swiped open. It opens only from brand taps, and
        // the drawer listener switches the lock mode as it opens and closes.
        mDrawerLayout.setDrawerLockMode(1);

        mSearchHeaderView = (ViewGroup) localView.findViewById(R.id.btn_search);

        mBrandListView = ((StickyListHeadersListView) localView.findViewById(R.id.brand_list));
        // A transparent selector stops the list from drawing its own press highlight over the
        // rows.
        mBrandListView.setSelector(cn.com.galvevio.base.R.color.transparent);
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.brand_list_header,
                null);
        mHotLayout = headerView.findViewById(R.id.auto_hot_layout);
        mInsuranceLayout = headerView.findViewById(R.id.auto_insurance_layout);
        mRecommendLayout = headerView.findViewById(R.id.auto_recommend_layout);
        mTabView = (FlowTabView) headerView.findViewById(R.id.tab_view);
        // Pages are created through the child fragment manager, so the hot-brand and filter
        // fragments live inside this fragment.
        mTabView.setAdapter(getChildFragmentManager(), new TabViewAdapter() {
            @Override
            public String[] getTitles() {
                return mTitles;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment localFragment = null;
                // Only positions 0 and 1 create a page; any other position gets null. Page 0 is
                // also kept in mHotBrandFragment for the response handlers.
                switch (position) {
                    case 0:
                        mHotBrandFragment = new HotBrandFragment();
                        localFragment = mHotBrandFragment;
                        break;
                    case 1:
                        localFragment = new ChooseFilterFragment();
                        break;
                }
                return localFragment;
            }
        });
        // The header becomes list position 0. Click handling subtracts getHeaderViewsCount for
        // this reason, and selecting 0 scrolls to it.
        mBrandListView.addHeaderView(headerView);
        mBrandListAdapter = new BrandListAdapter(mContext, mBrandList);
        mBrandListView.setAdapter(mBrandListAdapter);
        // Wrapping the divider in an InsetDrawable with an inset of 0 draws it at full row width.
        mBrandListView.setDivider(new InsetDrawable(getResources().getDrawable(R.drawable.brand_list_divider), 0));

        mDrawer = (ViewGroup) localView.findViewById(R.id.drawer);
        // The drawer fills the screen width minus 80dp. For example, if dip2px gives 240 on a
        // 1080-pixel screen, the drawer is 840 pixels wide, leaving a strip of the brand list
        // visible.
        mDrawer.getLayoutParams().width = PhoneInfoUtils.getScreenWidth(getActivity()) - DensityUtil.dip2px(mContext,
                80.0f);

        mSubBrandListView = (ListView) localView.findViewById(R.id.sub_brand_list);
        ViewGroup headerViewSubBrand = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout
                .sub_brand_list_header, null);
        mSubBrandListHeaderImg = (ImageView) headerViewSubBrand.findViewById(R.id.logo);
        mSubBrandListHeaderView = (TextView) headerViewSubBrand.findViewById(R.id.textview);
        // The header shows the logo and name of the tapped brand. Both brand click handlers set it
        // before the sub-brand request returns.
        mSubBrandListView.addHeaderView(headerViewSubBrand);
        mSubBrandListAdapter = new SubBrandListAdapter(mContext, mSubBrandList);
        mSubBrandListView.setAdapter(mSubBrandListAdapter);
        // Runs last, because it attaches listeners to views that are only assigned above.
        setListener();
    }

    private void setListener() {
        mDrawerLayout.setDrawerListener(mDrawerListener);

        // Taps on the drawer's own background close it; this is the R.id.drawer case in
        // mOnClickListener.
        mDrawer.setOnClickListener(mOnClickListener);
        mSearchHeaderView.setOnClickListener(mOnClickListener);
        mHotLayout.setOnClickListener(mOnClickListener);
        mInsuranceLayout.setOnClickListener(mOnClickListener);
        mRecommendLayout.setOnClickListener(mOnClickListener);

        mTabView.setOnPageChangeListener(mOnPageChangeListener);

        mBrandListView.setOnItemClickListener(mOnItemClickListener);
        mSubBrandListView.setOnItemClickListener(mOnSubBrandItemClickListener);
    }

    private void initData() {
        // Called from onCreate, when the fragment is already attached, so the activity is
        // available as the context.
        mContext = getActivity();
        mBrandList = new ArrayList<>();
        mSubBrandList = new ArrayList<>();
        mTitles = new String[2];
        mTitles[0] = getString(R.string.auto_hot_brand);
        mTitles[1] = getString(R.string.auto_choose_filter);

        // Registration pairs with unregister in onDestroy. The two onEventMainThread methods are
        // delivered on the main thread, so they can touch views directly.
        EventBus.getDefault().register(this);

        mOptions = AutoApplication.getAutoApplication().getImageOptions();
        // Gives the loading handler the attached activity before the request starts. Its field
        // initializer ran before the fragment was attached.
        mLoadingResponseHandler.setContext(getActivity());
        // The first load starts in onCreate, so its handler may run only after onCreateView has
        // built the adapter and list it updates.
        BigBrandListController.getInstance().requestBrand(mLoadingResponseHandler);
    }

    @Override
    public void performNetErrorClick() {
        // A retry uses the same loading handler, so a failure again falls back to the cached brand
        // list.
        BigBrandListController.getInstance().requestBrand(mLoadingResponseHandler);
    }

    /**
     * Returns false before the view exists, so onKeyDown and the city-switch handler can be called
     * safely at any time.
     */
    public boolean isDrawerOpen() {
        if (null == mDrawerLayout) {
            return false;
        }
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        mMainTabActivity = mainTabActivity;
        // Each time the tab is shown, the shared top title is switched to the buy-tab text.
        mainTabActivity.getTopTitleView().setText(R.string.tab_buy);
        mainTabActivity.setNetError(mLoadingResponseHandler.isNetError());
        mainTabActivity.setNetError(false);
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {
    }

    /**
     * Returns true only when Back closed an open drawer, telling the caller that the key was
     * consumed. Otherwise Back is left for the caller to handle.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen()) {
            mDrawerLayout.closeDrawers();
            result = true;
        }
        return result;
    }

    /**
     * 接收city选择后发送的event, 重新请求品牌列表
     */
    public void onEventMainThread(SwitchCityEvent event) {
        // Closes the sub-brand drawer, because the brands it belongs to are about to be reloaded
        // for the new city.
        if (isDrawerOpen()) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        BigBrandListController.getInstance().requestBrand(mBigBrandListResponseHandler);
    }

    public void onEventMainThread(NetStateEvent event) {
        // Only a true state triggers a reload. A false state leaves the current list untouched.
        if (event.isState()) {
            BigBrandListController.getInstance().requestBrand(mNetResponseHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to balance the registration in initData, so no events reach
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 精选筛选
     */
    class ChooseFilterFragment extends BaseFragment {

        private View mRootView;
        /**
         * Two radio-style filter rows: one for price and one for vehicle level. Each opens a
         * filtered buy list when tapped.
         */
        private AutoFilterUnSelectedRadioItemView mPrice;
        private AutoFilterUnSelectedRadioItemView mLevel;

        private List<AutoListFilterItem.AutoFilterViewItem> mLevelList;
        private List<AutoListFilterItem.AutoFilterViewItem> mPriceList;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Builds the filter lists in onCreate, so they exist before onCreateView posts them to
            // the row views.
            initData();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @
                Nullable Bundle savedInstanceState) {
            View localView = inflater.inflate(R.layout.choose_filter_fragment, container, false);
            initView(localView);
            return localView;
        }

        private void initView(View localView) {
            mRootView = localView.findViewById(R.id.root_view);
            mPrice = (AutoFilterUnSelectedRadioItemView) localView.findViewById(R.id.price);
            mLevel = (AutoFilterUnSelectedRadioItemView) localView.findViewById(R.id.level);
            // The runnable goes on the root view's queue, so the rows receive their items after
            // the current view creation finishes, not while onCreateView is still running.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mPrice.setAutoFilterItem(mPriceList);
                    mLevel.setAutoFilterItem(mLevelList);
                }
            });
            setListener();
        }

        private void setListener() {
            mPrice.setOnItemClickListener(mOnPriceItemClickListener);
            mLevel.setOnItemClickListener(mOnLevelItemClickListener);
        }

        /**
         * Price choices pair titles and ids by index from two resource arrays. The id array must
         * be at least as long as the title array, or indexing fails.
         */
        private void initData() {
            mPriceList = new ArrayList<>();
            String[] array = getResources().getStringArray(R.array.auto_filter_price);
            int n = array.length;
            String[] idArray = getResources().getStringArray(R.array.auto_filter_price_id);
            for (int i = 0; i < n; i++) {
                AutoListFilterItem.AutoFilterViewItem autoFilterViewItem = new AutoListFilterItem.AutoFilterViewItem();
                autoFilterViewItem.setId(idArray[i]);
                autoFilterViewItem.setTitle(array[i]);
                mPriceList.add(autoFilterViewItem);
            }

            mLevelList = new ArrayList<>();
            array = getResources().getStringArray(R.array.auto_filter_level_main);
            n = array.length;
            for (int i = 0; i < n; i++) {
                AutoListFilterItem.AutoFilterViewItem autoFilterViewItem = new AutoListFilterItem.AutoFilterViewItem();
                if (i == 6) {
                    autoFilterViewItem.setId(String.valueOf(i + 2));
                } else {
                    autoFilterViewItem.setId(String.valueOf(i + 1));
                }
                autoFilterViewItem.setTitle(array[i]);
                mLevelList.add(autoFilterViewItem);
            }

            mLevelList.clear();

            // The level row is filled from the auto_filter_cheshen title and id arrays, paired by
            // index like the price arrays.
            array = getResources().getStringArray(R.array.auto_filter_cheshen);
            idArray = getResources().getStringArray(R.array.auto_filter_cheshen_id);
            n = array.length;
            for (int i = 0; i < n; i++) {
                AutoListFilterItem.AutoFilterViewItem autoFilterViewItem = new AutoListFilterItem.AutoFilterViewItem();
                autoFilterViewItem.setId(idArray[i]);
                autoFilterViewItem.setTitle(array[i]);
                mLevelList.add(autoFilterViewItem);
            }

            // A final entry with id "-1" acts as a marker, which the level click handler
            // recognises and sends to the full filter screen.
            AutoListFilterItem.AutoFilterViewItem autoFilterViewMoreItem = new AutoListFilterItem.AutoFilterViewItem();
            autoFilterViewMoreItem.setId("-1");
            autoFilterViewMoreItem.setTitle(getString(R.string.auto_more_filter));
            mLevelList.add(autoFilterViewMoreItem);

        }

        /**
         * Opens the filtered buy list with the chosen price id in the first filter slot and empty
         * strings elsewhere. The statistics event is recorded whether or not the screen opened.
         */
        private AutoFilterItemView.OnItemClickListener mOnPriceItemClickListener = new AutoFilterItemView
                .OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (NetUtils.isNetworkAvailable()) {
                    IntentUtils.intentToAutoFilterBuyListAct(AutoBuyFragment.this.mContext, mPriceList.get(position).getId(), "", "");
                } else {
                    ToastUtils.showToast(R.string.net_error_text);
                }
                StatisticsUtils.addEvents("auto_bc_buy_screen_list_click");
            }
        };

        /**
         * Chooses between the full filter screen for the "-1" entry and a filtered buy list for a
         * real level id.
         */
        private AutoFilterItemView.OnItemClickListener mOnLevelItemClickListener = new AutoFilterItemView
                .OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AutoListFilterItem.AutoFilterViewItem autoFilterViewItem = mLevelList.get(position);
                if ("-1".equals(autoFilterViewItem.getId())) {
                    if (NetUtils.isNetworkAvailable()) {
                        IntentUtils.intentToAutoAllFilterAct(AutoBuyFragment.this.mContext);
                    } else {
                        ToastUtils.showToast(R.string.net_error_text);
                    }
                    StatisticsUtils.addEvents("auto_bc_buy_screen_more_click");
                } else {
                    if (NetUtils.isNetworkAvailable()) {
                        // The level id goes in the second filter slot, unlike the price click,
                        // which uses the first slot.
                        IntentUtils.intentToAutoFilterBuyListAct(AutoBuyFragment.this.mContext, "", autoFilterViewItem.getId(), "", "");
                    } else {
                        ToastUtils.showToast(R.string.net_error_text);
                    }
                    StatisticsUtils.addEvents("auto_bc_buy_screen_list_click");
                }
            }
        };
    }

    /**
     * hot brand
     */
    class HotBrandFragment extends BaseFragment {

        private GridView mBranGridView;
        /**
         * The hot brands in the grid. This list is separate from the outer fragment's mBrandList
         * and is filled only through setBrandList.
         */
        private List<BigBrandItem.BrandItem> mBrandList;
        private AutoHotBrandListAdapter mAutoHotBrandListAdapter;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initData();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            View localView = inflater.inflate(R.layout.hot_brand_fragment, container, false);
            initView(localView);
            return localView;
        }

        /**
         * Ignores a null or empty list, so a response without recommended brands keeps whatever
         * the grid showed before.
         */
        public void setBrandList(List<BigBrandItem.BrandItem> list) {
            if (null != list && list.size() > 0) {
                mBrandList.clear();
                mBrandList.addAll(list);
                mAutoHotBrandListAdapter.notifyDataSetChanged();
            }
        }

        private void initView(View localView) {
            mBranGridView = (GridView) localView.findViewById(R.id.brand_grid_view);
            // The adapter holds this fragment's list, so setBrandList's in-place refill shows up
            // after notifyDataSetChanged.
            mAutoHotBrandListAdapter = new AutoHotBrandListAdapter(AutoBuyFragment.this.mContext, mBrandList);
            mBranGridView.setAdapter(mAutoHotBrandListAdapter);
            setListener();
        }

        private void setListener() {
            mBranGridView.setOnItemClickListener(mOnItemClickListener);
        }

        /**
         * Does the same as tapping a brand in the main list, but a GridView has no header rows, so
         * the position is used directly and there is no special "-1" case.
         */
        private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetUtils.isNetworkAvailable()) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    mSubBrandListHeaderView.setText(mBrandList.get(position).getName());
                    ImageLoader.getInstance().displayImage(mBrandList.get(position).getLogo(),
                            mSubBrandListHeaderImg, mOptions);
                    // Cancelling by tag first means only the newest tapped brand's sub-brands can
                    // reach mResponseHandler.
                    SubBrandsController.getInstance().cancelRequestByTag(REQUEST_TAG);
                    SubBrandsController.getInstance().requestBrand(mBrandList.get(position).getBig_brand_id(),
                            mResponseHandler, REQUEST_TAG);
                } else {
                    ToastUtils.showToast(R.string.net_error_text);
                }
                StatisticsUtils.addEvents("auto_bc_buy_hot_brand_list_click");
            }
        };

        /**
         * Created in onCreate, so it exists before initView hands it to the grid adapter.
         */
        private void initData() {
            mBrandList = new ArrayList<>();
        }
    }

    /**
     * Fills the drawer's sub-brand list. The list is cleared before the null check, so a response
     * without a sub-brand item leaves the drawer empty instead of showing old data.
     */
    private BaseResponseHandler<SubBrandParser> mResponseHandler = new BaseResponseHandler<SubBrandParser>() {
        @Override
        public void onSuccessPostExecute(SubBrandParser response) {
            super.onSuccessPostExecute(response);
            mSubBrandList.clear();
            if (null != response.getSubBrandItem()) {
                mSubBrandList.addAll(response.getSubBrandItem().getBrandList());
            }
            mSubBrandListAdapter.notifyDataSetChanged();
        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each navigation case checks the network first and shows a toast when it is down. The
            // statistics event is recorded either way.
            switch (v.getId()) {
                case R.id.btn_search:
                    if (NetUtils.isNetworkAvailable()) {
                        IntentUtils.intentToAutoBuyListSearchAct(getActivity());
                    } else {
                        ToastUtils.showToast(R.string.net_error_text);
                    }
                    StatisticsUtils.addEvents("auto_bc_buy_click_search");
                    break;
                case R.id.auto_hot_layout:
                    if (NetUtils.isNetworkAvailable()) {
                        // The hot and insurance entries open the inner browser, with the web-page
                        // string as its title and the matching URL constant.
                        IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page),
                                AUTO_HOT_URL);
                    } else {
                        ToastUtils.showToast(R.string.net_error_text);
                    }
                    StatisticsUtils.addEvents("auto_bc_buy_group_purchase_click");
                    break;
                case R.id.auto_insurance_layout:
                    if (NetUtils.isNetworkAvailable()) {
                        IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page),
                                AUTO_INSURANCE_URL);
                    } else {
                        ToastUtils.showToast(R.string.net_error_text);
                    }
                    StatisticsUtils.addEvents("auto_bc_buy_car_insurance_click");
                    break;
                case R.id.auto_recommend_layout:
                    if (NetUtils.isNetworkAvailable()) {
                        IntentUtils.intentToEditorRecommendListAct(mContext);
                    } else {
                        ToastUtils.showToast(R.string.net_error_text);
                    }
                    StatisticsUtils.addEvents("auto_bc_buy_editor_recommend_click");
                    break;
                // The drawer's own click closes it; its item taps are handled separately by
                // mOnSubBrandItemClickListener.
                case R.id.drawer:
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    break;
            }
        }
    };

    private DrawerLayout.SimpleDrawerListener mDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        // Unlocks the drawer once it is open, so it can be swiped shut.
        @Override
        public void onDrawerOpened(View drawerView) {
            // 0: unlocked
            mDrawerLayout.setDrawerLockMode(0);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Cancels any sub-brand request still in flight and empties the list, so the next
            // brand starts with a blank drawer. The drawer is then locked closed again, so only a
            // brand tap can open it.
            SubBrandsController.getInstance().cancelRequestByTag(REQUEST_TAG);
            mSubBrandList.clear();
            mSubBrandListAdapter.notifyDataSetChanged();
            // 1: locked closed
            mDrawerLayout.setDrawerLockMode(1);
            StatisticsUtils.addEvents("auto_bc_sub_brand_list_back");
        }
    };

    /**
     * Handles taps on the brand list: the "-1" entry opens the all-brands buy list, and any other
     * brand opens the drawer and loads its sub-brands.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the list position into an index in mBrandList. With the single header added
            // in initView, position 3 becomes brand index 2, and a tap on the header becomes
            // negative and is ignored.
            position = position - mBrandListView.getHeaderViewsCount();
            if (position >= 0) {
                if (NetUtils.isNetworkAvailable()) {
                    // A brand whose id is "-1" has no sub-brands to show. It opens the big-brand
                    // buy list with a DataItem whose id is "-1" and whose name is the all-brands
                    // text.
                    if ("-1".equals(mBrandList.get(position).getBig_brand_id())) {
                        DataItem dataItem = new DataItem();
                        dataItem.setId("-1");
                        dataItem.setName(AutoBuyFragment.this.getString(R.string.auto_all_brand));
                        IntentUtils.intentToAutoBigBrandBuyListAct(mContext, dataItem);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                        mSubBrandListHeaderView.setText(mBrandList.get(position).getName());
                        ImageLoader.getInstance().displayImage(mBrandList.get(position).getLogo(),
                                mSubBrandListHeaderImg, mOptions);
                        // Cancelling by tag first keeps an earlier brand's sub-brand response from
                        // filling the drawer after a quicker second tap.
                        SubBrandsController.getInstance().cancelRequestByTag(REQUEST_TAG);
                        SubBrandsController.getInstance().requestBrand(mBrandList.get(position).getBig_brand_id(),
                                mResponseHandler, REQUEST_TAG);
                    }
                } else {
                    ToastUtils.showToast(R.string.net_error_text);
                }
                StatisticsUtils.addEvents("auto_bc_buy_brand_list_click");
            }
        }
    };

    /**
     * 子品牌的点击事件
     */
    private AdapterView.OnItemClickListener mOnSubBrandItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Removes the header row offset as the brand list does, so index 0 is the first
            // sub-brand and a tap on the logo header is ignored.
            position = position - mSubBrandListView.getHeaderViewsCount();
            if (position >= 0) {
                if (NetUtils.isNetworkAvailable()) {
                    DataItem dataItem = new DataItem();
                    dataItem.setId(mSubBrandList.get(position).getBrand_id());
                    dataItem.setName(mSubBrandList.get(position).getBrand_name());
                    IntentUtils.intentToAutoSubBrandBuyListAct(mContext, dataItem);
                } else {
                    ToastUtils.showToast(R.string.net_error_text);
                }
                StatisticsUtils.addEvents("auto_bc_sub_brand_list_click");
            }
        }
    };

    /**
     * Only records which tab page the user selected; page content is not affected.
     */
    private FlowTabViewPagerIndicator.OnPageChangeListener mOnPageChangeListener = new FlowTabViewPagerIndicator
            .OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    StatisticsUtils.addEvents("auto_bc_buy_hot_brand_click");
                    break;
                case 1:
                    StatisticsUtils.addEvents("auto_bc_buy_screen_click");
                    break;
            }
        }
    };

    private SwitchGroup.ItemHander mItemHander = new SwitchGroup.ItemHander() {
        @Override
        public void onClick(View v) {
            if (v instanceof SwitchGroup.SwitchItemView) {
                CharSequence tag = ((SwitchGroup.SwitchItemView) v).getText();
                if (mBrandListAdapter.getSectionIndexer() == null) {
                    return;
                }
                Object[] sections = mBrandListAdapter.getSectionIndexer().getSections();
                if (sections == null) {
                    return;
                }
                int length = sections.length;

                for (int i = 0; i < length; i++) {
                    if (tag.equals(sections[i])) {
                        mBrandListView.setSelection(mBrandListAdapter.getSectionIndexer().getPositionForSection(i)
                                + mBrandListView.getHeaderViewsCount());
                        return;
                    }
                }
            }
        }
    };

    /**
     * Scrolls the brand list to match the side-bar label being touched. A label with no matching
     * section does nothing.
     */
    private SideBar.OnTouchingLetterChangedListener mOnTouchingLetterChangedListener = new SideBar
            .OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String letter) {
            // The hot label has no section of its own. It maps to position 0, the header that
            // holds the hot-brand tab.
            if (getString(R.string.auto_hot).equals(letter)) {
                mBrandListView.setSelection(0);
            } else if (mBrandListAdapter.getSectionIndexer() != null) {
                Object[] sections = mBrandListAdapter.getSectionIndexer().getSections();
                if (sections == null) {
                    return;
                }
                int length = sections.length;
                // Finds the section index whose label equals the touched letter. The adapter
                // position is then shifted by the header count, so that the list scrolls to the
                // start of that section.
                for (int i = 0; i < length; i++) {
                    if (letter.equals(sections[i])) {
                        mBrandListView.setSelection(mBrandListAdapter.getSectionIndexer().getPositionForSection(i)
                                + mBrandListView.getHeaderViewsCount());
                        StatisticsUtils.addEvents("auto_bc_buy_letter_list_click");
                        return;
                    }
                }
            }
        }
    };
}
