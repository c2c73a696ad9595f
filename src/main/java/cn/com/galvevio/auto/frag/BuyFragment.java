/*
 * Shows a paged list of cars in a tab, with a search header, a brand/filter/sort condition bar and
 * pull-to-refresh with load-more. Each query goes through AutoBuyListController in one of three
 * modes chosen by mFilter, mBigBrand and mBrand. Every response funnels into
 * handleSuccessPostExecute, which fills the shared mAutoList behind the adapter. The mutable query
 * state (page, mBrand, mFilterPrice, mFilterItem, mFilter, mBigBrand) is changed by click
 * listeners, popups, activity results and EventBus events, and every new query resets page to 1
 * and cancels earlier requests by REQUEST_TAG. initData runs in onCreate, so mContext and
 * mAutoList exist before onCreateView builds the views; EventBus is registered there and
 * unregistered in onDestroy.
 */
package cn.com.galvevio.auto.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.adapter.AutoBuyListAdapter;
import cn.com.galvevio.auto.controller.AutoBuyListController;
import cn.com.galvevio.auto.controller.BigBrandController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.eventbus.event.BigBrandEvent;
import cn.com.galvevio.auto.eventbus.event.BrandFilterFinishlEvent;
import cn.com.galvevio.auto.eventbus.event.SwitchCityEvent;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoBuyListParser;
import cn.com.galvevio.auto.parser.BigBrandParser;
import cn.com.galvevio.auto.popup.AutoBuyListBrandPopupWindow;
import cn.com.galvevio.auto.popup.AutoBuyListFilterPopupWindow;
import cn.com.galvevio.auto.popup.AutoBuyListPopupWindow;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 购车
 */
public class BuyFragment extends BaseFragment implements ITab {

    /**
     * Type codes sent to the selection activity and read back from the result's "type" extra in
     * onActivityResult; setConditionStatus also uses them to pick which condition label to
     * highlight.
     */
    private static final int BRAND = 1;
    private static final int LEVEL = 2;
    private static final int PRICE = 3;

    /**
     * Every car-list request carries this tag, so cancelRequestByTag can drop any earlier list
     * request before a new query is sent.
     */
    public static final String REQUEST_TAG = "car_list";

    /**
     * Default price value placed into mFilterItem by initData before any filter has been chosen.
     */
    public static final String PRICE_RANGE = "10,20";

    // 大品牌列表
    private List<DataItem> mBrandList;

    /**
     * Search area inside the first list header; a tap opens the search screen.
     */
    private ViewGroup mSearchHeaderView; // 搜索区
    private TextView mHintHeaderView;// 非北京hint

    /**
     * Condition buttons inside the second list header. They scroll with the list and show the same
     * texts as the floating copies below.
     */
    private ViewGroup mBrandHeaderLayout;
    private TextView mBrandHeaderView;
    private ViewGroup mLevelHeaderLayout;
    private TextView mLevelHeaderView;
    private ViewGroup mPriceHeaderLayout;
    private TextView mPriceHeaderView;

    /**
     * Floating copy of the condition bar, shown once the header copy has scrolled away (see
     * mOnScrollListener) or while a popup has pinned it.
     */
    private ViewGroup mConditionView; // 搜索条件区
    private ViewGroup mBrandLayout;
    private TextView mBrandView;
    private ViewGroup mLevelLayout;
    private TextView mLevelView;
    private ViewGroup mPriceLayout;
    private TextView mPriceView;
    /**
     * Third list header, made visible only when page 1 comes back empty.
     */
    private ViewGroup mEmptyView; // 空白页区域

    private UpFreshListView mListView;

    private Context mContext; // 上下文
    private AutoBuyListAdapter mAutoBuyListAdapter;
    /**
     * Backing list shared with mAutoBuyListAdapter. It is cleared and appended in place, never
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<AutoBuyListItem.AutoListItem> mAutoList;
    private AutoBuyListBrandPopupWindow mAutoBuyListBrandPopupWindow;
    private AutoBuyListFilterPopupWindow mAutoBuyListFilterPopupWindow;

    /**
     * Current detailed filter. It is sent field by field whenever mFilter is true and handed to
     * the selection activity for the brand and level buttons.
     */
    private AutoListFilterItem.FilterItem mFilterItem;

    /**
     * Selected brand id; "-1" means all brands, and setBrand looks its name up in mBrandList.
     */
    private String mBrand;// 品牌
    /**
     * Sort id sent with every request; "-1" is the default sort.
     */
    private String mFilterPrice;// 排序

    /**
     * While true, the floating condition bar stays visible even near the top of the list.
     * scrollToTop sets it and popup dismissal clears it.
     */
    private boolean mConditionViewShown;// 条件栏已显示

    /**
     * Dimming background shown while a popup is open and hidden again on dismiss.
     */
    private ImageView mPopBg;

    /**
     * One-based page index of the last requested page; pageSize rows per page. Load-more decides
     * that a page was full by comparing mAutoList.size() with page * pageSize.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Query mode flags: mFilter wins when true, otherwise mBigBrand selects requestCarList and
     * false selects requestSubCarList for mBrand.
     */
    private boolean mBigBrand = false;
    private boolean mFilter = false;

    /**
     * Loads state and fires the first requests before any view exists, so initView can rely on
     * mContext and the empty mAutoList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Adds three list headers in the order search, conditions, empty view. scrollToTop's
     * setSelection(2) and the first-visible-index check in mOnScrollListener depend on that order.
     */
    private void initView(View view) {
        mConditionView = (ViewGroup) view.findViewById(R.id.llyt_condition_choice);
        mConditionView.setVisibility(View.GONE);
        mBrandLayout = (ViewGroup) view.findViewById(R.id.btn_brand);
        mBrandView = (TextView) view.findViewById(R.id.tv_brand);
        mLevelLayout = (ViewGroup) view.findViewById(R.id.btn_level);
        mLevelView = (TextView) view.findViewById(R.id.tv_level);
        mLevelView.setText(R.string.auto_filter);
        mPriceLayout = (ViewGroup) view.findViewById(R.id.btn_price);
        mPriceView = (TextView) view.findViewById(R.id.tv_price);
        mListView = (UpFreshListView) view.findViewById(R.id.listview);

        // Uses mContext, which initData set during onCreate.
        View searchHeaderView = LayoutInflater.from(mContext).inflate(R.layout.buy_fragment_header, null);

        mSearchHeaderView = (ViewGroup) searchHeaderView.findViewById(R.id.btn_search);
        // 搜索栏
        TextView view1 = (TextView) searchHeaderView.findViewById(R.id.tv_search_text);

        mHintHeaderView = (TextView) searchHeaderView.findViewById(R.id.textview);
        // The hint is hidden when the current city id equals the address_bj_id string and shown
        // for any other city; the SwitchCityEvent handler repeats this check.
        mHintHeaderView.setVisibility(getString(R.string.address_bj_id).equals(
                AutoApplication.getAutoApplication().getCurrentCity().getId()) ? View.GONE
                : View.VISIBLE);

        mListView.addHeaderView(searchHeaderView);

        View contionHeaderView = LayoutInflater.from(mContext).inflate(R.layout.include_find_frag_header, null);
        // 滑动后搜索条件栏
        mBrandHeaderLayout = (ViewGroup) contionHeaderView.findViewById(R.id.btn_brand);
        mBrandHeaderView = (TextView) contionHeaderView.findViewById(R.id.tv_brand);
        mLevelHeaderLayout = (ViewGroup) contionHeaderView.findViewById(R.id.btn_level);
        mLevelHeaderView = (TextView) contionHeaderView.findViewById(R.id.tv_level);
        mLevelHeaderView.setText(R.string.auto_filter);
        mPriceHeaderLayout = (ViewGroup) contionHeaderView.findViewById(R.id.btn_price);
        mPriceHeaderView = (TextView) contionHeaderView.findViewById(R.id.tv_price);

        mListView.addHeaderView(contionHeaderView);

        // The empty view is added as a header even while GONE, so it always counts in
        // getHeaderViewsCount.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_find_frag_no_auto, null);
        mEmptyView = (ViewGroup) emptyView.findViewById(R.id.rlyt_no_find);
        mEmptyView.setVisibility(View.GONE);

        mListView.addHeaderView(emptyView);

        // The adapter receives the same list instance that handleSuccessPostExecute fills.
        mAutoBuyListAdapter = new AutoBuyListAdapter(mContext, mAutoList);
        mListView.setAdapter(mAutoBuyListAdapter);

        mPopBg = (ImageView) view.findViewById(R.id.iv_pop_bg);

        setListener();

    }

    /**
     * The header buttons and the floating buttons share the ids btn_brand, btn_level and
     * btn_price, so one listener serves both sets by switching on the view id.
     */
    private void setListener() {
        // 搜索区监听
        mSearchHeaderView.setOnClickListener(mOnClickListener);
        // 滑动后搜索条件栏监听
        mBrandHeaderLayout.setOnClickListener(mOnClickListener);
        mLevelHeaderLayout.setOnClickListener(mOnClickListener);
        mPriceHeaderLayout.setOnClickListener(mOnClickListener);
        // 搜索条件栏监听
        mBrandLayout.setOnClickListener(mOnClickListener);
        mLevelLayout.setOnClickListener(mOnClickListener);
        mPriceLayout.setOnClickListener(mOnClickListener);

        // 列表各项点击、滚动监听
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);

    }

    /**
     * Sets up the default query (all brands, default sort, price PRICE_RANGE, num "-1"), then
     * requests page 1 of the car list and the big-brand list.
     */
    private void initData() {
        mContext = getActivity();
        mAutoList = new ArrayList<AutoBuyListItem.AutoListItem>();
        mBrandList = new ArrayList<DataItem>();
        mFilterItem = new AutoListFilterItem.FilterItem();
        mFilterItem.setPrice(PRICE_RANGE);
        mFilterItem.setNum("-1");

        // 注册从品牌选择页、筛选页退出，插入条件框的事件
        EventBus.getDefault().register(this);

        // The loading handler was built during field initialisation, so its context is set here
        // from the attached activity.
        mLoadingResponseHandler.setContext(getActivity());

        mFilterPrice = "-1";// 默认排序

        mBrand = "-1";// 默认品牌全部
        // Starts in big-brand mode, so retries and refreshes use requestCarList with mBrand "-1"
        // until another mode is chosen.
        mBigBrand = true;

        // 全国默认全部
        AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler,
                REQUEST_TAG);

        // 网络获取大品牌列表
        BigBrandController.getInstance().requestBrand(mResponseHandler);

    }

    /**
     * Retry after a network error: repeats the request for the current mode at the current page
     * through the loading handler and reloads the brand list.
     */
    @Override
    public void performNetErrorClick() {
        if (mFilter) {
            // 筛选条件请求
            AutoBuyListController.getInstance().requestCarList(mFilterPrice,
                    mFilterItem.getPrice(), mFilterItem.getLevel(), mFilterItem.getCountry(),
                    mFilterItem.getProperty(), mFilterItem.getGearbox(),
                    mFilterItem.getStructure(), mFilterItem.getCapacity(),
                    mFilterItem.getOil(), mFilterItem.getDrive(), mFilterItem.getSeat(),
                    mFilterItem.getChoose(), String.valueOf(page),
                    String.valueOf(pageSize), mLoadingResponseHandler,
                    REQUEST_TAG);
        } else if (mBigBrand) {
            // 大品牌下车系请求
            AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                    String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler,
                    REQUEST_TAG);
        } else {
            AutoBuyListController.getInstance().requestSubCarList(mBrand, mFilterPrice,
                    String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler,
                    REQUEST_TAG);
        }
        BigBrandController.getInstance().requestBrand(mResponseHandler);
    }

    /**
     * Handler for queries that replace the list. Its net-error state is reported to the tab
     * activity in onShow.
     */
    private LoadingResponseHandler<AutoBuyListParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoBuyListParser>(
            getActivity()) {

        @Override
        public void onSuccessPostExecute(AutoBuyListParser response) {
            handleSuccessPostExecute(response);
        }

    };

    /**
     * Handler for pull-to-refresh, load-more and city switches. It also ends the list's progress
     * indicators and undoes page increments that failed.
     */
    private BaseResponseHandler<AutoBuyListParser> mResponseListener = new BaseResponseHandler<AutoBuyListParser>() {

        @Override
        public void onSuccessPostExecute(AutoBuyListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mListView.onRefreshComplete();// 刷新、加载更多的进度
            // After a later page, a short result removes the load-more footer. Example: page 3
            // with 27 rows gives 27 < 30, so the footer goes.
            if (page > 1) {
                if (mAutoList.size() < page * pageSize) {
                    mListView.removeAutoFooterView();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mListView.onRefreshComplete();
            // Rolls back the increment made in onNetScrollLoadMore, so the next scroll asks for
            // the same page again. Example: page 3 fails, page becomes 2, and 20 rows still
            // satisfy 20 >= 2 * 10.
            if (page > 1) {
                page--;
            }
        }
    };

    /**
     * Replaces the big-brand list. If a specific brand is already selected (for example, set by a
     * BigBrandEvent before this list arrived), its name is filled into the brand labels.
     */
    private BaseResponseHandler<BigBrandParser> mResponseHandler = new BaseResponseHandler<BigBrandParser>(){
        @Override
        public void onSuccessPostExecute(BigBrandParser response) {
            super.onSuccessPostExecute(response);
            mBrandList.clear();
            mBrandList.addAll(response.getBigBrandItem().getBrandList());
            if(!"-1".equals(mBrand)){
                setBrand();
            }
        }
    };

    /**
     * Merges a list response into mAutoList. Page 1 replaces the contents and later pages append.
     * The footer is added only when page 1 is full: 10 rows gives 10 >= 1 * 10 and shows the
     * footer, while 7 rows shows none.
     */
    private void handleSuccessPostExecute(AutoBuyListParser response) {
        // 第一页则清空列表
        if (page == 1) {
            mAutoList.clear();
            mListView.removeAutoFooterView();
        }
        List<AutoBuyListItem.AutoListItem> autoList = response.getAutoBuyListItem().getAutoList();
        // An empty or null result shows the empty view only on page 1; on later pages the list is
        // left as it was.
        if (autoList != null && autoList.size() > 0) {
            mAutoList.addAll(autoList);
            if (page == 1) {
                mEmptyView.setVisibility(View.GONE);if (mAutoList.size() >= page * pageSize) {
                    mListView.addAutoFooterView(getStringEx(R.string.auto_load_more));
                }
            }
        } else {
            if (page == 1) {
                mEmptyView.setVisibility(View.VISIBLE);// 没有车
            }
        }
        mAutoBuyListAdapter.notifyDataSetChanged();
        // After a first page the list jumps back to the top, so a new query never opens scrolled
        // into old rows.
        if (page == 1) {
            mListView.setSelection(0);
        }
    }

    /**
     * Brand and level open the selection activity tagged with BRAND or LEVEL, and the choice comes
     * back through onActivityResult. Price pins the floating bar and opens the sort popup.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            switch (arg0.getId()) {
                case R.id.btn_brand:
                    // 加上type区分不同的处理
                    IntentUtils.intentToBrandFilterAct(getActivity(), 0,
                            mFilterItem, BRAND);
                    break;
                case R.id.btn_level:
                    IntentUtils.intentToBrandFilterAct(getActivity(), 1,
                            mFilterItem, LEVEL);
                    break;
                case R.id.btn_price:
                    scrollToTop(PRICE);
                    showFilterPopupWindow();
                    break;
                case R.id.btn_search:
                    IntentUtils.intentToAutoBuyListSearchAct(getActivity());
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * The adapter position includes the header views, so their count is subtracted. A negative
     * result means a header was tapped and is ignored.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            int position = arg2 - mListView.getHeaderViewsCount();
            if (position >= 0) {
                AutoBuyListItem.AutoListItem autoBuyListItem = mAutoList.get(position);
                IntentUtils.intentToAutoBuyDetailAct(mContext, autoBuyListItem.getId());
            }
        }
    };

    /**
     * The first-visible index is compared with 2: while the search or condition header is at index
     * 0 or 1, the floating bar hides unless a popup pinned it. Example: index 1 hides the bar and
     * index 2 shows it.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
            mListView.onScrollStateChanged(arg0, arg1);
        }

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            mListView.onScroll(arg0, arg1, arg2, arg3);
            if (arg1 < 2 && !mConditionViewShown) {
                mConditionView.setVisibility(View.GONE);
            } else {
                mConditionView.setVisibility(View.VISIBLE);
            }
        }
    };

    // 下拉刷新
    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

        // Pull-to-refresh reloads page 1 in the current mode through mResponseListener after
        // cancelling pending list requests.
        @Override
        public void onNetRefresh() {
            page = 1;
            AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
            if (mFilter) {
                // 筛选条件请求
                AutoBuyListController.getInstance().requestCarList(mFilterPrice,
                        mFilterItem.getPrice(), mFilterItem.getLevel(), mFilterItem.getCountry(),
                        mFilterItem.getProperty(), mFilterItem.getGearbox(),
                        mFilterItem.getStructure(), mFilterItem.getCapacity(),
                        mFilterItem.getOil(), mFilterItem.getDrive(), mFilterItem.getSeat(),
                        mFilterItem.getChoose(), String.valueOf(page),
                        String.valueOf(pageSize), mResponseListener,
                        REQUEST_TAG);
            } else if (mBigBrand) {
                // 大品牌下车系请求
                AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                        String.valueOf(page), String.valueOf(pageSize), mResponseListener,
                        REQUEST_TAG);
            } else {
                AutoBuyListController.getInstance().requestSubCarList(mBrand, mFilterPrice,
                        String.valueOf(page), String.valueOf(pageSize), mResponseListener,
                        REQUEST_TAG);
            }
        }

        @Override
        public void onNetError() {
            mListView.onRefreshComplete();
        }
    };

    // 滑动加载更多
    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

        // Loads more only when the last page came back full. Example: page 2 with 20 rows requests
        // page 3, while 15 rows requests nothing. page is incremented before the request and
        // mResponseListener decrements it on error.
        @Override
        protected void onNetScrollLoadMore(View v) {
            if (mAutoList.size() >= page * pageSize) {
                page++;
                AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
                if (mFilter) {
                    // 筛选条件请求
                    AutoBuyListController.getInstance().requestCarList(mFilterPrice,
                            mFilterItem.getPrice(), mFilterItem.getLevel(), mFilterItem.getCountry(),
                            mFilterItem.getProperty(), mFilterItem.getGearbox(),
                            mFilterItem.getStructure(), mFilterItem.getCapacity(),
                            mFilterItem.getOil(), mFilterItem.getDrive(), mFilterItem.getSeat(),
                            mFilterItem.getChoose(), String.valueOf(page),
                            String.valueOf(pageSize), mResponseListener,
                            REQUEST_TAG);
                } else if (mBigBrand) {
                    // 大品牌下车系请求
                    AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                            String.valueOf(page), String.valueOf(pageSize), mResponseListener,
                            REQUEST_TAG);
                } else {
                    AutoBuyListController.getInstance().requestSubCarList(mBrand, mFilterPrice,
                            String.valueOf(page), String.valueOf(pageSize), mResponseListener,
                            REQUEST_TAG);
                }
            }
        }

        @Override
        protected void onNetError(View v) {
            mListView.onRefreshComplete();
        }
    };

    /**
     * Shared by both popups: resets the highlights, removes the dimming and lets the scroll
     * listener hide the floating bar again.
     */
    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            clearConditionStatus();
            mPopBg.setVisibility(View.GONE);
            mConditionViewShown = false;
        }
    };

    /**
     * Brand popup choice: updates both brand labels and reloads page 1 with requestCarList only
     * when the id changed. mFilter and mBigBrand are left as they were.
     */
    private AutoBuyListPopupWindow.OnAutoBuyItemClickListener mOnAutoBuyBrandItemClickListener = new AutoBuyListPopupWindow.OnAutoBuyItemClickListener() {
        @Override
        public void onAutoBuyItemClick(DataItem dataItem) {
            mBrandHeaderView.setText(dataItem.getName());
            mBrandView.setText(dataItem.getName());

            if (!mBrand.equals(dataItem.getId())) {
                mBrand = dataItem.getId();
                page = 1;
                AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
                AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                        String.valueOf(page), String.valueOf(pageSize),
                        mLoadingResponseHandler, REQUEST_TAG);
            }
        }
    };

    /**
     * Sort popup choice: updates both sort labels and, when the sort id changed, reloads page 1 in
     * the current mode with the new mFilterPrice.
     */
    private AutoBuyListPopupWindow.OnAutoBuyItemClickListener mOnAutoBuyFilterItemClickListener = new AutoBuyListPopupWindow.OnAutoBuyItemClickListener() {
        @Override
        public void onAutoBuyItemClick(DataItem dataItem) {
            mPriceHeaderView.setText(dataItem.getName());
            mPriceView.setText(dataItem.getName());

            if (!mFilterPrice.equals(dataItem.getId())) {
                mFilterPrice = dataItem.getId();
                page = 1;
                AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
                if (mFilter) {
                    // 筛选条件请求
                    AutoBuyListController.getInstance().requestCarList(mFilterPrice,
                            mFilterItem.getPrice(), mFilterItem.getLevel(), mFilterItem.getCountry(),
                            mFilterItem.getProperty(), mFilterItem.getGearbox(),
                            mFilterItem.getStructure(), mFilterItem.getCapacity(),
                            mFilterItem.getOil(), mFilterItem.getDrive(), mFilterItem.getSeat(),
                            mFilterItem.getChoose(), String.valueOf(page),
                            String.valueOf(pageSize), mLoadingResponseHandler,
                            REQUEST_TAG);
                } else if (mBigBrand) {
                    // 大品牌下车系请求
                    AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                            String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler,
                            REQUEST_TAG);
                } else {
                    AutoBuyListController.getInstance().requestSubCarList(mBrand, mFilterPrice,
                            String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler,
                            REQUEST_TAG);
                }
            }
        }
    };

    /**
     * Resets the sort to "-1", restores the price labels, clears the sort popup if it exists and
     * reloads page 1 with requestCarList for the current brand.
     */
    private void latestRelease() {
        page = 1;
        mFilterPrice = "-1";
        mPriceHeaderView.setText(R.string.find_frag_price);
        mPriceView.setText(R.string.find_frag_price);
        if (mAutoBuyListFilterPopupWindow != null) {
            mAutoBuyListFilterPopupWindow.clear();
        }
        // 发起请求
        AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
        AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler,
                REQUEST_TAG);
    }

    /**
     * Scrolls the list to the third header position, pins the floating bar and highlights the
     * condition given by index, one of BRAND, LEVEL or PRICE.
     */
    private void scrollToTop(int index) {
        mListView.setSelection(2);
        mConditionViewShown = true;
        clearConditionStatus();
        setConditionStatus(index);
        mConditionView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the default colour and arrow on the floating bar's three labels only; the header
     * copies are not touched. setCompoundDrawables draws with the drawable's own bounds, so the
     * bounds are set first.
     */
    private void clearConditionStatus() {
        int color = mContext.getResources().getColor(R.color.find_condition_txt_default);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.find_frag_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBrandView.setTextColor(color);
        mBrandView.setCompoundDrawables(null, null, drawable, null);
        mLevelView.setTextColor(color);
        mLevelView.setCompoundDrawables(null, null, drawable, null);
        mPriceView.setTextColor(color);
        mPriceView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Highlights one floating label chosen by BRAND, LEVEL or PRICE; any other value changes
     * nothing.
     */
    private void setConditionStatus(int index) {
        int color = mContext.getResources().getColor(R.color.find_condition_txt_selected);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.find_frag_arrow_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (index) {
            case BRAND:
                mBrandView.setTextColor(color);
                mBrandView.setCompoundDrawables(null, null, drawable, null);
                break;
            case LEVEL:
                mLevelView.setTextColor(color);
                mLevelView.setCompoundDrawables(null, null, drawable, null);
                break;
            case PRICE:
                mPriceView.setTextColor(color);
                mPriceView.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built once and reused. Its id is set from mBrand only at creation, and a
     * BigBrandEvent updates it later. show is posted, so it runs after the current UI event, once
     * the condition bar is visible.
     */
    private void showBrandPopupWindow() {
        if (mAutoBuyListBrandPopupWindow == null) {
            mAutoBuyListBrandPopupWindow = new AutoBuyListBrandPopupWindow(getActivity());
            mAutoBuyListBrandPopupWindow.setId(mBrand);
            mAutoBuyListBrandPopupWindow.setOnDismissListener(mOnDismissListener);
            mAutoBuyListBrandPopupWindow
                    .setOnAutoBuyItemClickListener(mOnAutoBuyBrandItemClickListener);
        }
        mPopBg.setVisibility(View.VISIBLE);
        mConditionView.post(new Runnable() {
            @Override
            public void run() {
                mAutoBuyListBrandPopupWindow.show(mConditionView);
            }
        });
    }

    /**
     * Same lazy pattern for the sort popup, anchored under the floating condition bar.
     */
    private void showFilterPopupWindow() {
        if (mAutoBuyListFilterPopupWindow == null) {
            mAutoBuyListFilterPopupWindow = new AutoBuyListFilterPopupWindow(getActivity());
            mAutoBuyListFilterPopupWindow.setOnDismissListener(mOnDismissListener);
            mAutoBuyListFilterPopupWindow
                    .setOnAutoBuyItemClickListener(mOnAutoBuyFilterItemClickListener);
        }
        mPopBg.setVisibility(View.VISIBLE);
        mConditionView.post(new Runnable() {
            @Override
            public void run() {
                mAutoBuyListFilterPopupWindow.show(mConditionView);
            }
        });
    }

    /**
     * Sets the tab title and passes the loading handler's net-error state to the activity when
     * this tab is shown.
     */
    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        mainTabActivity.getTopTitleView().setText(R.string.tab_buy);
        mainTabActivity.setNetError(mLoadingResponseHandler.isNetError());
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {

    }

    /**
     * Only RESULT_OK results are handled, and a missing "type" extra counts as BRAND.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 品牌、筛选选择返回结果后处理
        if (resultCode == Activity.RESULT_OK) {
            int type = data.getIntExtra("type", BRAND);
            switch (type) {
                case BRAND:
                    DataItem dataItem = (DataItem) data.getSerializableExtra("brand");
                    mBrandHeaderView.setText(dataItem.getName());
                    mBrandView.setText(dataItem.getName());

                    // The list is reloaded when the brand changed, and also when the brand is the
                    // same but filter mode was active, which this branch then leaves. Example: the
                    // same brand "-1" picked while mFilter is true reloads all brands and clears
                    // mFilter.
                    if (!mBrand.equals(dataItem.getId()) || mFilter) {
                        mBrand = dataItem.getId();
                        page = 1;
                        AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
                        // "-1" switches to big-brand mode and requestCarList; any other id uses
                        // requestSubCarList.
                        mBigBrand = "-1".equals(mBrand);
                        if (mBigBrand) {
                            AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                                    String.valueOf(page), String.valueOf(pageSize),
                                    mLoadingResponseHandler, REQUEST_TAG);
                        } else {
                            AutoBuyListController.getInstance().requestSubCarList(mBrand,
                                    mFilterPrice,
                                    String.valueOf(page), String.valueOf(pageSize),
                                    mLoadingResponseHandler, REQUEST_TAG);
                        }
                        mFilter = false;
                    }
                    break;
                case LEVEL:
                    // A filter result resets the brand to all, stores the returned filter as
                    // mFilterItem and reloads page 1 in filter mode with the current sort id.
                    page = 1;
                    mBrand = "-1";
                    mBrandHeaderView.setText(R.string.find_frag_brand);
                    mBrandView.setText(R.string.find_frag_brand);
                    AutoListFilterItem.FilterItem filterItem =
                            (AutoListFilterItem.FilterItem) data.getSerializableExtra("filter");
                    // 取到条件
                    mFilterItem = filterItem;

                    AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
                    AutoBuyListController.getInstance().requestCarList(mFilterPrice,
                            filterItem
                                    .getPrice(),
                            filterItem
                                    .getLevel(),
                            filterItem
                                    .getCountry(),
                            filterItem
                                    .getProperty(),
                            filterItem
                                    .getGearbox(),
                            filterItem
                                    .getStructure(),
                            filterItem
                                    .getCapacity(),
                            filterItem.getOil(),
                            filterItem
                                    .getDrive(),
                            filterItem.getSeat(),
                            filterItem
                                    .getChoose(),
                            String.valueOf(page),
                            String.valueOf(pageSize),
                            mLoadingResponseHandler,
                            REQUEST_TAG);
                    mFilter = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unregisters from EventBus, pairing with the registration in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // event事件处理，处理品牌选择页、筛选页跳转回来后，插入条件栏的事件
    public void onEventMainThread(BrandFilterFinishlEvent event) {
        // Replaces mFilterItem when the event carries one and leaves it otherwise; no request is
        // sent here.
        AutoListFilterItem.FilterItem filterItem = event.getFilterItem();
        if (filterItem != null) {
            mFilterItem = filterItem;
        }

    }

    // 监听城市切换后回来的事件
    public void onEventMainThread(SwitchCityEvent event) {
        // 全部品牌
        mFilter = false;
        // A city switch resets everything to all brands and default sort, reloads page 1 through
        // mResponseListener, clears both popups, reloads the brand list and recomputes the city
        // hint.
        mBigBrand = true;
        page = 1;
        mBrand = "-1";
        mBrandHeaderView.setText(R.string.find_frag_brand);
        mBrandView.setText(R.string.find_frag_brand);
        // 综合排序
        mFilterPrice = "-1";
        mPriceHeaderView.setText(R.string.auto_default_sort);
        mPriceView.setText(R.string.auto_default_sort);
        // 发起请求
        AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
        AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                String.valueOf(page),
                String.valueOf(pageSize), mResponseListener, REQUEST_TAG);
        if (mAutoBuyListBrandPopupWindow != null) {
            mAutoBuyListBrandPopupWindow.clear();
        }
        if (mAutoBuyListFilterPopupWindow != null) {
            mAutoBuyListFilterPopupWindow.clear();
        }

        // 重新请求品牌列表
        BigBrandController.getInstance().requestBrand(mResponseHandler);

        mHintHeaderView
                .setVisibility(getString(R.string.address_bj_id).equals(
                        AutoApplication.getAutoApplication().getCurrentCity().getId()) ? View.GONE
                        : View.VISIBLE);

    }

    // 大品牌切换后回来的事件
    public void onEventMainThread(BigBrandEvent event) {
        // An empty id is ignored. Otherwise this selects big-brand mode for that id with default
        // sort and reloads page 1. Names are filled now if mBrandList is loaded, or later by
        // mResponseHandler, because mBrand is no longer "-1".
        String brand = event.getId();

        if(!StringUtil.isEmpty(brand)){
            // 大品牌
            mFilter = false;
            mBigBrand = true;
            page = 1;
            mBrand = brand;
            if(mBrandList.size() > 0){
                setBrand();
            }
            // 综合排序
            mFilterPrice = "-1";
            mPriceHeaderView.setText(R.string.auto_default_sort);
            mPriceView.setText(R.string.auto_default_sort);
            if (mAutoBuyListBrandPopupWindow != null) {
                mAutoBuyListBrandPopupWindow.setId(brand);
            }
            if (mAutoBuyListFilterPopupWindow != null) {
                mAutoBuyListFilterPopupWindow.clear();
            }
            AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
            AutoBuyListController.getInstance().requestCarList(mBrand, mFilterPrice,
                    String.valueOf(page),
                    String.valueOf(pageSize), mLoadingResponseHandler,
                    REQUEST_TAG);
        }

    }

    // 根据品牌id获取品牌名称
    private void setBrand(){
        // Linear scan for the first brand whose id equals mBrand, copying its name into both brand
        // labels; with no match the labels keep their text.
        int size = mBrandList.size();
        for (int i = 0; i < size; i++) {
            if(mBrandList.get(i).getId().equals(mBrand)){
                mBrandHeaderView.setText(mBrandList.get(i).getName());
                mBrandView.setText(mBrandList.get(i).getName());
                return;
            }
        }
    }
}
