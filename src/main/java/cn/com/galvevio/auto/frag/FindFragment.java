/*
 * Shows a paged, filterable car list beneath four list headers (search entry, banner gallery,
 * brand/level/price bar and an empty-state notice), plus a floating copy of the filter bar.
 * Requests go through AutoListController; the response handlers fill mGalleryDataList and
 * mAutoList, and the adapter shares mAutoList by reference. A filter tap highlights a floating
 * label and posts MSG_OPEN_POP, and handleMessage then opens the popup. A condition returned by
 * the popup goes to setCondition, which reloads from page 1. The fields page, condition and
 * showFramCondition are shared by the scroll, click and network callbacks, and a city-switch event
 * resets them.
 */
package cn.com.galvevio.auto.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.adapter.AutoDetailAdapter;
import cn.com.galvevio.auto.controller.AutoListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.auto.eventbus.event.SwitchCityEvent;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.listener.OnNoDoubleItemClickListener;
import cn.com.galvevio.auto.model.FindFragCondition;
import cn.com.galvevio.auto.parser.AutoDetailParser;
import cn.com.galvevio.auto.popup.FindFragConditionPopupWindow;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.FindGalleryView;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现主页
 */
public class FindFragment extends BaseFragment implements ITab, View.OnClickListener, Handler.Callback {

    /**
     * Filter indices. scrollToTop, setConditionStatus, openPopWindow and the popup's
     * showPopupWindow all take one of these three.
     */
    private final int BRAND = 1;
    private final int LEVEL = 2;
    private final int PRICE = 3;
    /**
     * Message code whose obj carries one of the filter indices above.
     */
    private final int MSG_OPEN_POP = 101;

    /**
     * Offset subtracted from item-click positions to get an mAutoList index. LIST_HEADER_NUM - 2
     * (that is, 3) is both the scroll threshold for the floating bar and the position scrollToTop
     * jumps to.
     */
    private final int LIST_HEADER_NUM = 5;// listview前5项为headerview

    /**
     * Assigned from getActivity() in initData.
     */
    private Context mContext;
    private FindGalleryView mGallery;
    /** 下拉刷新listview **/
    private UpFreshListView mListView;
    /** 空车辆信息视图 **/
    private RelativeLayout rlty_no_find;
    private AutoDetailAdapter mAutoDetailAdapter;

    /** listview条件选择布局 **/
    private LinearLayout llytCondition;

    /** 顶部品牌选择 **/
    private LinearLayout btn_item_brand;
    private TextView tvItemBrand;
    /** 顶部级别选择 **/
    private LinearLayout btn_item_level;
    private TextView tvItemLevel;
    /** 顶部价格选择 **/
    private LinearLayout btn_item_price;
    private TextView tvItemPrice;
    /** 浮动品牌选择 **/
    private LinearLayout btn_float_brand;
    private TextView tvFloatBrand;
    /** 浮动级别选择 **/
    private LinearLayout btn_float_level;
    private TextView tvFloatLevel;
    /** 浮动价格选择 **/
    private LinearLayout btn_float_price;
    private TextView tvFloatPrice;

    /**
     * Replaced only when an ad response has items. Gallery clicks index it modulo its size.
     */
    private List<AutoDetailItem> mGalleryDataList;
    /**
     * The same list instance the adapter displays. Page-1 responses clear it and later pages
     * append to it.
     */
    private List<AutoDetailItem> mAutoList;
    /** 当前筛选条件 **/
    private FindFragCondition condition;

    /** 点击搜索按钮 **/
    private RelativeLayout btn_search;

    /**
     * Created in initView with this fragment as its Callback, so posted messages reach
     * handleMessage.
     */
    private Handler mHandler;
    /**
     * Created lazily on the first openPopWindow call and reused after that, so its listeners are
     * set only once.
     */
    private FindFragConditionPopupWindow popupWindow;

    /**
     * Incremented before a load-more request, decremented on that request's error, and reset to 1
     * by refresh, a filter change and a city switch.
     */
    private int page = 1;// 列表页码
    private int pageSize = 10;// 每页条目数

    /** 浮动筛选条件是否显示 **/
    private boolean showFramCondition = false;

    /**
     * When true, onShow reloads the gallery and the first page, then clears the flag.
     */
    private boolean mIsSwitchCity;

    /** 触发登录 **/
    private static final int TRY = 1;

    /**
     * Dim background, visible only while the condition popup is open.
     */
    private ImageView ivPopBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests are started here, before onCreateView builds the views.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_find, container, false);
        // Must run before setListener, which attaches listeners to the views found here.
        initView(view);
        setListener();
        return view;
    }

    private void initData() {
        mContext = getActivity();

        // Paired with unregister in onDestroy. SwitchCityEvent is delivered to onEventMainThread.
        EventBus.getDefault().register(this);
        mGalleryDataList = new ArrayList<AutoDetailItem>();

        condition = new FindFragCondition();
        condition.setConditionAll();
        mAutoList = new ArrayList<AutoDetailItem>();
        // The adapter holds mAutoList itself, so notifyDataSetChanged after each mutation is
        // enough to refresh it.
        mAutoDetailAdapter = new AutoDetailAdapter(mContext, mAutoList);

        // The response fills the banner gallery.
        AutoListController.getInstance().requestAdvList(mAdvListResponseHandler);

        // 首次打开显示loading
        mLoadingResponseHandler.setContext(getActivity());
        // The handler was built in a field initializer, before the fragment had an activity, so
        // its context is supplied on the line above. Because page is 1, the response replaces
        // mAutoList.
        AutoListController.getInstance().requestCarInfo(condition.getPriceId(), condition.getBrandId(),
                condition.getLevelId(), String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);
    }

    private void initView(View view) {
        // Handler(Callback) binds to the current thread's looper, which is the main thread inside
        // onCreateView.
        mHandler = new Handler(this);
        mListView = (UpFreshListView) view.findViewById(R.id.listview);
        // 下拉刷新
        mListView.setRefreshable(true);
        llytCondition = (LinearLayout) view.findViewById(R.id.llyt_condition_choice);
        // 浮动条件
        btn_float_brand = (LinearLayout) view.findViewById(R.id.btn_brand);
        btn_float_level = (LinearLayout) view.findViewById(R.id.btn_level);
        btn_float_price = (LinearLayout) view.findViewById(R.id.btn_price);
        tvFloatBrand = (TextView) view.findViewById(R.id.tv_brand);
        tvFloatLevel = (TextView) view.findViewById(R.id.tv_level);
        tvFloatPrice = (TextView) view.findViewById(R.id.tv_price);
        // The floating bar stays hidden until the list scrolls past the headers or a filter is
        // tapped.
        llytCondition.setVisibility(View.GONE);
        // The call order fixes the header order, and the scroll threshold and click offset depend
        // on it.
        addSearchView();
        addGaleryView();
        addContionView();
        addNoAutoView();

        // Headers are added before setAdapter because older ListView versions reject addHeaderView
        // after an adapter is set.
        mListView.setAdapter(mAutoDetailAdapter);

        ivPopBg = (ImageView) view.findViewById(R.id.iv_pop_bg);
        ivPopBg.setVisibility(View.GONE);
    }

    private void addSearchView() {
        View searchView = View.inflate(mContext, R.layout.view_find_frag_search, null);
        btn_search = (RelativeLayout) searchView.findViewById(R.id.btn_search);
        mListView.addHeaderView(searchView);
    }

    private void addGaleryView() {
        // Height is two thirds of screen width; for example, 1080 px wide gives 720 px.
        LinearLayout headerView = new LinearLayout(mContext);
        mGallery = new FindGalleryView(mContext);

        mGallery.setVisibility(View.GONE);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                PhoneInfoUtils.getScreenWidth(getActivity()) * 2 / 3);
        mGallery.setLayoutParams(layoutParams);
        mGallery.getPagercontrol().setCircleRadius(3);
        mGallery.getPagercontrol().setPageWidth(5);
        mGallery.getPagercontrol().setBarColor(0xFFBBBBBC);
        mGallery.getPagercontrol().setHighlightColor(0xFFFDD601);
        mGallery.setNumPages(mGalleryDataList.size());
        // 设置初始值
        mGallery.getImggallery().setSelection(5000000);
        // 自动轮播
        mGallery.startAutoScroll(5000);
        headerView.addView(mGallery);
        mListView.addHeaderView(headerView);
    }

    private void addContionView() {
        View contionView = View.inflate(mContext, R.layout.include_find_frag_header, null);
        // 顶部条件
        btn_item_brand = (LinearLayout) contionView.findViewById(R.id.btn_brand);
        tvItemBrand = (TextView) contionView.findViewById(R.id.tv_brand);
        btn_item_level = (LinearLayout) contionView.findViewById(R.id.btn_level);
        tvItemLevel = (TextView) contionView.findViewById(R.id.tv_level);
        btn_item_price = (LinearLayout) contionView.findViewById(R.id.btn_price);
        tvItemPrice = (TextView) contionView.findViewById(R.id.tv_price);
        mListView.addHeaderView(contionView);
    }

    private void addNoAutoView() {
        // The empty-state header is shown only when a page-1 response has no items.
        View searchView = View.inflate(mContext, R.layout.view_find_frag_no_auto, null);
        rlty_no_find = (RelativeLayout) searchView.findViewById(R.id.rlyt_no_find);
        mListView.addHeaderView(searchView);
        rlty_no_find.setVisibility(View.GONE);
    }

    private void setListener() {
        // 顶部搜索按钮
        btn_search.setOnClickListener(this);
        // 顶部条件选择
        btn_item_brand.setOnClickListener(this);
        btn_item_level.setOnClickListener(this);
        btn_item_price.setOnClickListener(this);
        // 浮动条件选择
        btn_float_brand.setOnClickListener(this);
        btn_float_level.setOnClickListener(this);
        btn_float_price.setOnClickListener(this);

        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the endless gallery position to a real item. The gallery becomes visible
                // only after a non-empty ad response has filled the list.
                IntentUtils.intentToAutoDetailAct(mContext, mGalleryDataList.get(position % mGalleryDataList.size())
                        .getCar_id());
                StatisticsUtils.addEvents("auto_wss_find_click_focus_pic");
            }
        });

        // 下拉刷新（自定义）:
        mListView.setOnHeaderRefreshListener(new OnNetHeaderRefreshListener() {

            @Override
            public void onNetRefresh() {
                // Resetting to page 1 makes the response replace the list. mResponseHandler ends
                // the refresh animation when the request completes.
                page = 1;
                AutoListController.getInstance().requestCarInfo(condition.getPriceId(),
                        condition.getBrandId(), condition.getLevelId(), String.valueOf(page), String.valueOf(pageSize), mResponseHandler);
                StatisticsUtils.addEvents("auto_wss_find_select_refresh");
            }
            
            
            @Override
            public void onNetError() {
                // No request is made here; the refresh animation is only ended.
                mListView.onRefreshComplete();
                StatisticsUtils.addEvents("auto_wss_find_select_refresh");
            }
            
        });
        // 上拉加载（自定义）:
        mListView.setOnScrollLoadMoreListener(new OnNetScrollLoadMoreListener() {
            @Override
            public void onNetScrollLoadMore(View v) {
                // Loads more only when every loaded page was full. For example, on page 2 with
                // pageSize 10, at least 20 items are needed; a short page stops further loads.
                if (mAutoList.size() >= page * pageSize) {
                    page++;
                    AutoListController.getInstance().requestCarInfo(condition.getPriceId(),
                            condition.getBrandId(), condition.getLevelId(), String.valueOf(page), String.valueOf(pageSize), mResponseHandler);
                }
            }
            
            @Override
            protected void onNetError(View v) {
                mListView.onRefreshComplete();
            }

        });
        // 滑动
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mListView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events are forwarded to the list's own handlers before the bar visibility
                // is updated.
                mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // The bar is hidden while fewer than three rows have scrolled off the top
                // (firstVisibleItem 0 to 2), unless a filter tap has forced it on.
                if (firstVisibleItem < LIST_HEADER_NUM - 2 && !showFramCondition) {
                    llytCondition.setVisibility(View.GONE);
                } else {
                    llytCondition.setVisibility(View.VISIBLE);
                }
            }
        });
        // 点击爱车项
        mListView.setOnItemClickListener(new OnNoDoubleItemClickListener() {

            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 7 becomes item 2. Header or footer clicks produce an
                // out-of-range index and are ignored.
                position -= LIST_HEADER_NUM;
                if (mAutoList != null && mAutoList.size() > position && position > -1) {
                    IntentUtils.intentToAutoDetailAct(mContext, mAutoList.get(position).getCar_id());
                    StatisticsUtils.addEvents("auto_wss_find_click_carlist");
                }
            }
        });
    }

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        // Sets up the host activity's shared title bar. The right button's clicks reach onClick
        // through the com_base_toptitle_right_txt case.
        mainTabActivity.getTopTitleView().setText(R.string.tab_find);
        mainTabActivity.getRightTxtBtn().setVisibility(View.VISIBLE);
        mainTabActivity.getRightTxtBtn().setText(R.string.auto_fast_try);
        mainTabActivity.getRightTxtBtn().setOnClickListener(this);
        mainTabActivity.setNetError(mLoadingResponseHandler.isNetError());

        if (mIsSwitchCity) {
            page = 1;
            AutoListController.getInstance().requestAdvList(mAdvListResponseHandler);
            AutoListController.getInstance().requestCarInfo(condition.getPriceId(), condition.getBrandId(),
                    condition.getLevelId(), String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);

            mIsSwitchCity = false;
        }
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {
        // Detaching the listener stops the shared button from calling this fragment while another
        // tab is shown.
        mainTabActivity.getRightTxtBtn().setVisibility(View.GONE);
        mainTabActivity.getRightTxtBtn().setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // The header and floating buttons share the ids btn_brand, btn_level and btn_price.
        switch (v.getId()) {
            case R.id.btn_search:
                // 点击顶部搜索按钮
                IntentUtils.intentToSearchAutoAct(getActivity());
                StatisticsUtils.addEvents("auto_wss_find_click_search");
                break;
            case R.id.btn_brand:
                scrollToTop(BRAND);
                StatisticsUtils.addEvents("auto_wss_find_brand_check");
                break;
            case R.id.btn_level:
                scrollToTop(LEVEL);
                StatisticsUtils.addEvents("auto_wss_find_level_check");
                break;
            case R.id.btn_price:
                scrollToTop(PRICE);
                StatisticsUtils.addEvents("auto_wss_find_price_sort");
                break;
            case R.id.com_base_toptitle_right_txt:
                // A logged-in user goes straight to booking. Otherwise login starts with request
                // code TRY, and onActivityResult opens booking on RESULT_OK.
                if (AutoApplication.getAutoApplication().getUserModel() != null) {
                    IntentUtils.intentToBookingAct(mContext);
                } else {
                    IntentUtils.intentToMineLoginAct(AutoApplication.getAutoApplication().getCurrentActivity(), TRY);
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OPEN_POP:
                // obj is the boxed Integer index that scrollToTop passed to obtainMessage.
                int index = (Integer) msg.obj;
                openPopWindow(index);
                break;
        }
        return false;
    }

    private void scrollToTop(int index) {
        // 判断是否需估使用浮动筛选
        if (mAutoList.size() < LIST_HEADER_NUM) {
            // 使用浮动筛选项时浮动筛选项显示
            showFramCondition = true;
        } else { // 使用顶部筛选向，先滑动到顶部，下一帧在显示浮动筛选
            // Position 3 is at the onScroll threshold, so the bar stays visible after the jump.
            mListView.setSelection(LIST_HEADER_NUM - 2);
        }
        llytCondition.setVisibility(View.VISIBLE);

        clearConditionStatus();
        setConditionStatus(index);

        // Posting rather than calling directly delays opening the popup until a later main-loop
        // pass, after the selection and visibility changes above.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_OPEN_POP, index));
    }

    private void setConditionStatus(int index) {
        // Only the floating labels are highlighted; the header labels keep their style.
        int color = mContext.getResources().getColor(R.color.find_condition_txt_selected);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.find_frag_arrow_selected);
        // setCompoundDrawables draws using the drawable's existing bounds, so bounds must be set
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), // 设置边界
                drawable.getMinimumHeight());
        switch (index) {
            case BRAND:
                tvFloatBrand.setTextColor(color);
                tvFloatBrand.setCompoundDrawables(null, null, drawable, null);
                break;
            case LEVEL:
                tvFloatLevel.setTextColor(color);
                tvFloatLevel.setCompoundDrawables(null, null, drawable, null);
                break;
            case PRICE:
                tvFloatPrice.setTextColor(color);
                tvFloatPrice.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

    /**
     * Resets all three floating labels; clearing before setConditionStatus leaves exactly one
     * highlighted.
     */
    private void clearConditionStatus() {
        int color = mContext.getResources().getColor(R.color.find_condition_txt_default);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.find_frag_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), // 设置边界
                drawable.getMinimumHeight());
        tvFloatBrand.setTextColor(color);
        tvFloatBrand.setCompoundDrawables(null, null, drawable, null);
        tvFloatLevel.setTextColor(color);
        tvFloatLevel.setCompoundDrawables(null, null, drawable, null);
        tvFloatPrice.setTextColor(color);
        tvFloatPrice.setCompoundDrawables(null, null, drawable, null);
    }

    private void openPopWindow(int index) {
        if (popupWindow == null) {
            popupWindow = new FindFragConditionPopupWindow(mContext);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                // Plain dismissal drops the highlight and the forced bar, and hides the dim
                // background.
                @Override
                public void onDismiss() {
                    clearConditionStatus();
                    showFramCondition = false;
                    ivPopBg.setVisibility(View.GONE);
                }
            });
            popupWindow.setPopWindowListener(new FindFragConditionPopupWindow.OnPopWindowListener() {

                @Override
                public void onDismiss(FindFragCondition condition) {
                    // A dismissal that carries a condition applies it, which reloads page 1.
                    setCondition(condition);
                    showFramCondition = false;
                    ivPopBg.setVisibility(View.GONE);
                }
            });
        }
        // Hidden again by either dismiss listener.
        ivPopBg.setVisibility(View.VISIBLE);
        // The popup anchors to the floating label, which scrollToTop has just made visible.
        switch (index) {
            case BRAND:
                popupWindow.showPopupWindow(tvFloatBrand, index, condition);
                break;
            case LEVEL:
                popupWindow.showPopupWindow(tvFloatLevel, index, condition);
                break;
            case PRICE:
                popupWindow.showPopupWindow(tvFloatPrice, index, condition);
                break;
        }
    }

    /**
     * 设置筛选条件
     **/
    protected void setCondition(FindFragCondition condition) {
        // Replaces the current condition, updates both label sets and reloads from page 1 with the
        // loading handler.
        this.condition = condition;
        setConditonText(condition);

        page = 1;
        AutoListController.getInstance().requestCarInfo(condition.getPriceId(), condition.getBrandId(),
                condition.getLevelId(), String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);
    }

    private void setConditonText(FindFragCondition condition) {
        String text;
        // A null name falls back to the default label; the header and floating labels always get
        // the same text.
        if (condition.getBrandName() == null) {
            text = getResources().getString(R.string.find_frag_brand);
        } else {
            text = condition.getBrandName();
        }
        tvFloatBrand.setText(text);
        tvItemBrand.setText(text);

        if (condition.getLevelName() == null) {
            text = getResources().getString(R.string.find_frag_level);
        } else {
            text = condition.getLevelName();
        }
        tvFloatLevel.setText(text);
        tvItemLevel.setText(text);

        if (condition.getPriceName() == null) {
            text = getResources().getString(R.string.find_frag_price);
        } else {
            text = condition.getPriceName();
        }
        tvFloatPrice.setText(text);
        tvItemPrice.setText(text);
    }

    /***
     * 请求相应的错误处理
     */
    @Override
    public void performNetErrorClick() {
        // The gallery is re-requested only when it has no data; the car list is retried at the
        // current page.
        if (mGalleryDataList == null || mGalleryDataList.size() == 0) {
            AutoListController.getInstance().requestAdvList(mAdvListResponseHandler);
        }
        AutoListController.getInstance().requestCarInfo(condition.getPriceId(), condition.getBrandId(),
                condition.getLevelId(), String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);
    }

    /** NET ADAPTER START **/

    private LoadingResponseHandler<AutoDetailParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoDetailParser>(
            getActivity()) {

        @Override
        public void onSuccessPostExecute(AutoDetailParser response) {
            // Both car-list handlers share this success path.
            handleSuccessPostExecute(response);
        }
    };

    /**
     * Used by refresh, load-more and city switch. Unlike the loading handler, it ends the refresh
     * animation, trims the footer and rolls back the page on error.
     */
    private BaseResponseHandler<AutoDetailParser> mResponseHandler = new BaseResponseHandler<AutoDetailParser>() {

        @Override
        public void onSuccessPostExecute(AutoDetailParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mListView.onRefreshComplete();

            // 分页时都没有显示至少一页时，移除加载更多
            if (page > 1 && mAutoList.size() < page * pageSize) {
                mListView.removeAutoFooterView();
            }
        };

        @Override
        public void onErrorResponse(VolleyError error) {
            mListView.onRefreshComplete();

            // Rolling back means the next load-more retries the same page. Page 1 is never
            // decremented.
            if (page > 1) {
                page--;
            }
        }
    };

    /** 获取相关轮播数据 **/
    private BaseResponseHandler<AutoDetailParser> mAdvListResponseHandler = new BaseResponseHandler<AutoDetailParser>() {

        @Override
        public void onSuccessPostExecute(AutoDetailParser response) {
            List<AutoDetailItem> list = response.getAutoList();
            // A null or empty result hides the gallery but keeps any earlier data.
            if (list != null && list.size() > 0) {
                mGallery.setVisibility(View.VISIBLE);
                // 有轮播时才赋值保存
                mGalleryDataList.clear();
                mGalleryDataList.addAll(list);
                mGallery.setItems(list);
                mGallery.setNumPages(list.size());
                // The start is a multiple of the size, so the first item shows. min keeps the
                // product within int range: size 4 gives 100000000 * 4 = 400000000, and size 20
                // gives 53687091 * 20 = 1073741820.
                mGallery.getImggallery().setSelection(list.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / list.size()));
                mGallery.startAutoScroll(3000);
            } else {
                mGallery.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A page-1 response clears the list and footer. Items are appended, and the footer is added
     * only when the first page is full (10 of 10 items). An empty page 1 shows the empty-state
     * header, while an empty later page leaves the list as it is.
     */
    private void handleSuccessPostExecute(AutoDetailParser response) {
        if (page == 1) {
            mAutoList.clear();
            mListView.removeAutoFooterView();
        }
        List<AutoDetailItem> list = response.getAutoList();
        if (list != null && list.size() > 0) {
            rlty_no_find.setVisibility(View.GONE);
            mAutoList.addAll(list);

            // 首页数据满一页时才显示加载更多
            if (page == 1 && mAutoList.size() >= page * pageSize) {
                mListView.addAutoFooterView(getString(R.string.auto_load_more));
            }
        } else {
            if (page == 1) {
                rlty_no_find.setVisibility(View.VISIBLE);
                mAutoList.clear();
            }
        }
        mAutoDetailAdapter.notifyDataSetChanged();
        if (page == 1) {
            // Page 1 jumps back to the top of the list.
            mListView.setSelection(0);
        }
    }

    /** NET ADAPTER END **/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Completes the booking flow started by a login launched with request code TRY.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TRY:
                    IntentUtils.intentToBookingAct(mContext);
                    break;
            }
        }
    }

    /**
     * EventBus calls this on the main thread. It resets the filters and labels and reloads the ads
     * and page 1 without the loading handler, then clears the popup's cached brand and constant
     * data.
     */
    public void onEventMainThread(SwitchCityEvent event) {
        condition = new FindFragCondition();
        condition.setConditionAll();
        setConditonText(condition);

        page = 1;
        AutoListController.getInstance().requestAdvList(mAdvListResponseHandler);
        AutoListController.getInstance().requestCarInfo(condition.getPriceId(), condition.getBrandId(),
                condition.getLevelId(), String.valueOf(page), String.valueOf(pageSize), mResponseHandler);

        if (popupWindow != null) {
            popupWindow.clearBrandList();// 清空品牌
            popupWindow.clearConstant();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery of SwitchCityEvent after destruction.
        EventBus.getDefault().unregister(this);
    }
}
