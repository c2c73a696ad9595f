/*
 * Builds and drives the home tab: a banner, a notice line, brand recommendation slots, four spread
 * entries and an activity list, all filled from one HomeItem. onCreate shows a loading dialog and
 * runs InitUtils; its listener either opens the city popup or calls requestHome. Home data comes
 * back through one of two handlers. mResponseHandler caches each result and falls back to the
 * cache and a default city on error. mLoadingResponseHandler serves pull refresh, city change and
 * the APPLY return, and uses isPullRefresh to choose between the refresh header and its own
 * loading step. Both handlers pass data to setHomeItem, which fans it out to every section.
 * initView and the init listener read mainTabActivity, which only onShow assigns, so onShow must
 * run before them.
 */
package cn.com.galvevio.auto.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.adapter.ActivityAdapter;
import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.controller.HomeController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.data.HomeItem;
import cn.com.galvevio.auto.dialog.LoadingDialog;
import cn.com.galvevio.auto.eventbus.event.ApplyActivityEvent;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.LogoutEvent;
import cn.com.galvevio.auto.eventbus.event.MainApplyEvent;
import cn.com.galvevio.auto.listener.NoDoubleClickListener;
import cn.com.galvevio.auto.parser.HomeParser;
import cn.com.galvevio.auto.popup.CityPopupWindow;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoUpdateUtils;
import cn.com.galvevio.auto.utils.InitUtils;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.auto.utils.PersistenceUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.TimeUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.BrandEntryView;
import cn.com.galvevio.auto.view.SpreadView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.BannerGalleryView;
import cn.com.galvevio.view.widgets.LinearLayoutForListView;
import cn.com.galvevio.view.widgets.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment.
 *
 */
public class MainFragment extends PullRefreshFragment implements ITab {

    /**
     * Host tab activity, assigned only in onShow. initView, the init listener and the city popup
     * all read it to reach the title bar and root view.
     */
    private MainTabActivity mainTabActivity;

    // region controls.

    /** 广告图. */
    private BannerGalleryView mMainBanner;

    /** 消息. */
    private ViewGroup mStatisticsLayout;
    /** 消息内容. */
    private TextView mStatistics;

    /** 购车推荐内容1. */
    private BrandEntryView mFirstBuyRecommendsetting;
    /** 购车推荐内容2. */
    private BrandEntryView mSecondBuyRecommendsetting;
    /** 购车推荐内容3. */
    private BrandEntryView mThirdBuyRecommendsetting;

    /** 推荐设置内容1. */
    private BrandEntryView mFirstRecommendsetting;
    /** 推荐设置内容2. */
    private BrandEntryView mSecondRecommendsetting;
    /** 推荐设置内容3. */
    private BrandEntryView mThirdRecommendsetting;
    /** 推荐设置内容4. */
    private BrandEntryView mFourthRecommendsetting;

    /** 全国服务列表信息1. */
    private SpreadView mFirstSpread;
    /** 全国服务列表信息2. */
    private SpreadView mSecondSpread;
    /** 全国服务列表信息3. */
    private SpreadView mThirdSpread;
    /** 全国服务列表信息4. */
    private SpreadView mFourthSpread;

    /** 活动 layout. */
    private ViewGroup mActivityLayout;

    /** 活动列表。 */
    private LinearLayoutForListView mActivityList;

    // endregion

    // region members.

    /** 城市选择 PopupWindow. */
    private CityPopupWindow mCityPopupWindow;

    /** 广告 list. */
    private List<FocusItem> mFocusList;

    /** 申请活动对应的请求码。 */
    private static final int APPLY = 4;

    /** 当前选中的品牌。 */
    private BrandEntryView mBrandEntryView;

    /** 首页数据. */
    private HomeItem mHomeItem;

    /** 下拉刷新标志位。 */
    private boolean isPullRefresh;

    /**
     * Created once in initData and shown before init starts. Dismissed by onSelectCity or by
     * mResponseHandler's complete and error callbacks.
     */
    private LoadingDialog mLoadingDialog;

    /** 公告. */
    private HomeItem.NoticeItem mNoticeItem;

    // endregion

    // region listeners.

    /** 初始化监听器。 */
    private InitUtils.OnInitListener mOnInitListener = new InitUtils.OnInitListener() {
        @Override
        public void onSelectCity() {
            // The city popup takes over from the loading dialog here. The update check runs
            // without the network test that onInit applies.
            mLoadingDialog.dismiss();
            showCityPopupWindow();
            AutoUpdateUtils.update(getCurrentActivity());
        }

        @Override
        public void onInit(boolean result) {
            // The city label is only updated on a successful init. requestHome runs either way, so
            // a failed init still loads data, or the cached copy if the request fails.
            if (result) {
                mainTabActivity.getLeftReferTv().setText(AutoApplication.getAutoApplication().getCurrentCity().getName());
            }
            requestHome();
            if (NetUtils.isNetworkAvailable()) {
                AutoUpdateUtils.update(getCurrentActivity());
            }
        }
    };

    /** 主页数据解析回调接口。 */
    private BaseResponseHandler<HomeParser> mResponseHandler = new BaseResponseHandler<HomeParser>() {

        // A successful result is shown and also persisted, so that onErrorResponse can show it
        // again when a later request fails.
        @Override
        public void onSuccessPostExecute(HomeParser response) {
            HomeItem homeItem = response.getHomeItem();
            if (homeItem != null) {
                setHomeItem(homeItem);
                PersistenceUtils.saveHomeItem(getCurrentActivity(), homeItem);
            }
        }

        @Override
        public void onCompleteExcute() {
            mLoadingDialog.dismiss();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mLoadingDialog.dismiss();
            // With no city chosen yet, the address_bj string resources are used to build a default
            // current city, so later requests and the title bar have a value.
            if (AutoApplication.getAutoApplication().getCurrentCity() == null) {
                CityItem cityItem = new CityItem();
                cityItem.setCode(AutoApplication.getAutoApplication().getString(R.string.address_bj_code));
                cityItem.setId(AutoApplication.getAutoApplication().getString(R.string.address_bj_id));
                cityItem.setName(AutoApplication.getAutoApplication().getString(R.string.address_bj));
                AutoApplication.getAutoApplication().setCurrentCity(cityItem);
            }
            // Falls back to the HomeItem saved by the last successful response. If nothing was
            // saved, the screen keeps whatever it shows now.
            HomeItem homeItem = PersistenceUtils.getHomeItem(getCurrentActivity());
            if (homeItem != null) {
                setHomeItem(homeItem);
            }
        }
    };

    /** 加载对话框中获取首页数据接口。 */
    private LoadingResponseHandler<HomeParser> mLoadingResponseHandler = new LoadingResponseHandler<HomeParser>(getActivity()) {

        @Override
        public void onPreExcute() {
            // A pull refresh already shows the list's refresh header, so the base pre-execute step
            // runs only for the other requests made with this handler.
            if (!isPullRefresh) {
                super.onPreExcute();
            }
        }

        @Override
        public void onCompleteExcute() {
            // The flag is cleared here so the next request through this handler, such as a city
            // change or the APPLY return, takes the base path again.
            if (isPullRefresh) {
                mPullRefreshDropDownView.onRefreshComplete();
                isPullRefresh = false;
            } else {
                super.onCompleteExcute();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // Only a pull refresh shows the network error toast. Other failures just dismiss, with
            // no cache fallback, unlike mResponseHandler.
            if (isPullRefresh) {
                mPullRefreshDropDownView.onRefreshComplete();
                isPullRefresh = false;
                ToastUtils.showToast(R.string.net_error_text);
            } else {
                dismiss();
            }
        }

        @Override
        public void onSuccessPostExecute(HomeParser response) {
            HomeItem homeItem = response.getHomeItem();
            if (homeItem != null) {
                setHomeItem(homeItem);
                PersistenceUtils.saveHomeItem(getCurrentActivity(), homeItem);
            }
        }

    };

    /** 点击监听器。 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until home data has loaded. This includes the title-bar city text
            // and arrow that onShow routes here, so the city popup cannot be opened by tap before
            // then. With no network, a toast is shown and the click stops there.
            if (mHomeItem != null) {
                if (!NetUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.net_error_text);
                    return;
                }
                switch (v.getId()) {
                    case R.id.statistics_layout:
                        IntentUtils.intentToInnerBrowser(getActivity(), getActivity().getString(R.string.web_page),
                                mNoticeItem.getUrl());
                        break;
                    case R.id.first_spread:
                        mFirstSpread.click();
                        StatisticsUtils.addEvents("auto_wss_home_click_gcfw");
                        break;
                    case R.id.second_spread:
                        mSecondSpread.click();
                        StatisticsUtils.addEvents("auto_wss_home_click_gcfw");
                        break;
                    case R.id.third_spread:
                        mThirdSpread.click();
                        StatisticsUtils.addEvents("auto_wss_home_click_gcfw");
                        break;
                    case R.id.fourth_spread:
                        mFourthSpread.click();
                        StatisticsUtils.addEvents("auto_wss_home_click_gcfw");
                        break;
                    case R.id.com_base_toptitle_left_txt:
                    case R.id.com_base_toptitle_left_img:
                        showCityPopupWindow();
                        StatisticsUtils.addEvents("auto_wss_home_click_select");
                        break;
                    case R.id.com_base_toptitle_right_img:
                        IntentUtils.intentToSearchAutoAct(getActivity());
                        StatisticsUtils.addEvents("auto_wss_home_click_search");
                        break;
                }
            }
        }
    };

    /** 防双击监听器。 */
    private NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
        // Same guards as mOnClickListener. The clicked slot is kept in mBrandEntryView so
        // onActivityResult can read its item for request codes 1 and 2.
        @Override
        public void onNoDoubleClick(View v) {
            if (mHomeItem != null) {
                if (!NetUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.net_error_text);
                    return;
                }
                switch (v.getId()) {
                    case R.id.first_recommendsetting:
                        mFirstRecommendsetting.click();
                        mBrandEntryView = mFirstRecommendsetting;
                        break;
                    case R.id.second_recommendsetting:
                        mSecondRecommendsetting.click();
                        mBrandEntryView = mSecondRecommendsetting;
                        break;
                    case R.id.third_recommendsetting:
                        mThirdRecommendsetting.click();
                        mBrandEntryView = mThirdRecommendsetting;
                        break;
                    case R.id.fourth_recommendsetting:
                        mFourthRecommendsetting.click();
                        mBrandEntryView = mFourthRecommendsetting;
                        break;
                    case R.id.first_buy_recommendsetting:
                        mFirstBuyRecommendsetting.click();
                        mBrandEntryView = mFirstBuyRecommendsetting;
                        break;
                    case R.id.second_buy_recommendsetting:
                        mSecondBuyRecommendsetting.click();
                        mBrandEntryView = mSecondBuyRecommendsetting;
                        break;
                    case R.id.third_buy_recommendsetting:
                        mThirdBuyRecommendsetting.click();
                        mBrandEntryView = mThirdBuyRecommendsetting;
                        break;
                }
                // Logged for any click that passes the guards, even if the view id matched none of
                // the cases.
                StatisticsUtils.addEvents("auto_wss_home_click_yybd");
            }
        }
    };
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Init and the home request start here, before the view exists. Their callbacks then touch
        // views that initView creates later.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.main_fragment, null);
    }

    @Override
    protected void initView(View view) {
        // Shows the address_bj label first. The previous city's name replaces it only when that
        // city has a non-empty id.
        mainTabActivity.getLeftReferTv().setText(R.string.address_bj);
        CityItem cityItem = AutoApplication.getAutoApplication().getPreviousCity();

        if (!StringUtil.isEmpty(cityItem.getId())) {
            mainTabActivity.getLeftReferTv().setText(cityItem.getName());
        }

        mMainBanner = (BannerGalleryView) view.findViewById(R.id.main_Banner);
        mFocusList = new ArrayList<FocusItem>();
        mMainBanner.getPagercontrol().setCircleRadius(3);
        mMainBanner.getPagercontrol().setPageWidth(5);
        mMainBanner.getPagercontrol().setBarColor(0xffbbbbbc);
        mMainBanner.getPagercontrol().setHighlightColor(0xfffdd601);
        // 设置广告大小
        mMainBanner.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(getActivity()) * 1 / 2;

        mStatisticsLayout = (ViewGroup) view.findViewById(R.id.statistics_layout);
        mStatistics = (TextView) view.findViewById(R.id.statistics);
        mStatistics.requestFocus();

        mFirstBuyRecommendsetting = (BrandEntryView) view.findViewById(R.id.first_buy_recommendsetting);
        // Only the first buy slot uses the bottom mode. All three buy slots get the red text
        // colour.
        mFirstBuyRecommendsetting.setMode(BrandEntryView.Mode.bottom);
        mFirstBuyRecommendsetting.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.red));
        mSecondBuyRecommendsetting = (BrandEntryView) view.findViewById(R.id.second_buy_recommendsetting);
        mSecondBuyRecommendsetting.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.red));
        mThirdBuyRecommendsetting = (BrandEntryView) view.findViewById(R.id.third_buy_recommendsetting);
        mThirdBuyRecommendsetting.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.red));

        mFirstRecommendsetting = (BrandEntryView) view.findViewById(R.id.first_recommendsetting);
        mSecondRecommendsetting = (BrandEntryView) view.findViewById(R.id.second_recommendsetting);
        mThirdRecommendsetting = (BrandEntryView) view.findViewById(R.id.third_recommendsetting);
        mFourthRecommendsetting = (BrandEntryView) view.findViewById(R.id.fourth_recommendsetting);

        mFirstSpread = (SpreadView) view.findViewById(R.id.first_spread);
        mSecondSpread = (SpreadView) view.findViewById(R.id.second_spread);
        mThirdSpread = (SpreadView) view.findViewById(R.id.third_spread);
        mFourthSpread = (SpreadView) view.findViewById(R.id.fourth_spread);
        mActivityLayout = (ViewGroup) view.findViewById(R.id.activity_layout);
        mActivityList = (LinearLayoutForListView) view.findViewById(R.id.activity_list);
        // A transparent divider 9 dp high spaces the activity rows. There is no divider above the
        // first row or below the last.
        mActivityList.setDivider(getResources().getDrawable(cn.com.galvevio.base.R.color.transparent));
        mActivityList.setDividerHeight(DensityUtil.dip2px(getActivity(), 9.0F));
        mActivityList.setTopDivider(false);
        mActivityList.setBottomDivider(false);
        setListener();
    }

    private void setListener() {
        mMainBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery position indexes a very long repeated range, and the modulo maps it
                // back to a real item. For example, with 5 items, position 500000002 maps to item
                // 2.
                FocusItem focusItem = mFocusList.get(position % mFocusList.size());
                String data = focusItem.getData();
                if (data != null && !"".equals(data)) {
                    if (NetUtils.isNetworkAvailable()) {
                        // click_type is parsed as an int. Type 1 opens data in the inner browser
                        // and type 3 opens the brand screen with data. Any other value does
                        // nothing, but the statistics event below is still logged.
                        switch(Integer.parseInt(focusItem.getClick_type())) {
                            case 1:
                                IntentUtils.intentToInnerBrowser(getActivity(), getString(R.string.web_page), data);
                                break;
                            case 3:
                                IntentUtils.intentToBrandAct(getActivity(), data);
                                break;
                        }
                    } else {
                        ToastUtils.showToast(R.string.net_error_text);
                    }
                }
                // Recorded on every banner click, even when data is empty or the device is
                // offline.
                StatisticsUtils.addEvents("auto_wss_home_click_focus_pic");
            }
        });
        mStatisticsLayout.setOnClickListener(mOnClickListener);
        mFirstBuyRecommendsetting.setOnClickListener(mNoDoubleClickListener);
        mSecondBuyRecommendsetting.setOnClickListener(mNoDoubleClickListener);
        mThirdBuyRecommendsetting.setOnClickListener(mNoDoubleClickListener);
        mFirstRecommendsetting.setOnClickListener(mNoDoubleClickListener);
        mSecondRecommendsetting.setOnClickListener(mNoDoubleClickListener);
        mThirdRecommendsetting.setOnClickListener(mNoDoubleClickListener);
        mFourthRecommendsetting.setOnClickListener(mNoDoubleClickListener);

        mFirstSpread.setOnClickListener(mOnClickListener);
        mSecondSpread.setOnClickListener(mOnClickListener);
        mThirdSpread.setOnClickListener(mOnClickListener);
        mFourthSpread.setOnClickListener(mOnClickListener);

        mActivityList.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

            @Override
            public void onItemClick(LinearLayoutForListView parent, View view, int position, long id) {
                // The position indexes mHomeItem's activity list, the same list that setActivity
                // gave to the ActivityAdapter.
                if(NetUtils.isNetworkAvailable()) {
                    IntentUtils.intentToInnerBrowser(getActivity(), getActivity().getString(R.string.web_page), mHomeItem
                            .getActivity().get(position).getApply_url());
                } else {
                    ToastUtils.showToast(R.string.net_error_text);
                }

            }
        });

        mPullRefreshDropDownView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The flag is set before the request so that mLoadingResponseHandler's callbacks
                // take the pull-refresh path.
                isPullRefresh = true;
                HomeController.getInstance().requestHome(mLoadingResponseHandler);
                StatisticsUtils.addEvents("auto_wss_home_select_refresh");
            }
        });
    }

    private void initData() {
        // The dialog is created only once and reused by later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();
        // The init result arrives through mOnInitListener, which either shows the city popup or
        // calls requestHome.
        new InitUtils(mOnInitListener).init();
        // Replaces the context captured when the field was built, now that the fragment is
        // attached.
        mLoadingResponseHandler.setContext(getActivity());
        // Registers the onEventMainThread methods below. onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    /** 请求首页。 */
    private void requestHome() {
        // Uses mResponseHandler, so a failed request falls back to the default city and the cached
        // HomeItem.
        HomeController.getInstance().requestHome(mResponseHandler);
    }

    /**
     * 设置 HomeItem.
     *
     * @param homeItem
     */
    public void setHomeItem(HomeItem homeItem) {
        // Stores the item, then refreshes each section. The banner and slot setters keep their old
        // content when their list is empty, while the notice and activity setters hide their
        // layouts.
        this.mHomeItem = homeItem;
        setFocusAdapter(homeItem);
        setStatistics(homeItem);
        setBuyRecommend(homeItem);
        setRecommend(homeItem);
        setSpread(homeItem);
        setActivity(homeItem);
    }

    /**
     * 设置广告 list.
     *
     * @param homeItem
     *            首页 Item.
     */
    private void setFocusAdapter(HomeItem homeItem) {
        List<FocusItem> focusList = homeItem.getFocus();
        // A null or empty focus list leaves the previous banner and mFocusList in place.
        if (focusList != null && focusList.size() > 0) {
            mFocusList = focusList;

            FocusAdapter adapter = new FocusAdapter(getActivity(), mFocusList);
            mMainBanner.setAdapter(adapter);
            mMainBanner.setNumPages(mFocusList.size());
            // Starts the gallery at a multiple of the item count so it can scroll far both ways
            // and still shows item 0. For 5 items, Integer.MAX_VALUE / 2 / 5 = 214748364, which
            // caps to 100000000, giving selection 500000000. For 30 items the cap is 35791394, so
            // the selection is 1073741820 and stays within int range.
            mMainBanner.getImggallery().setSelection(mFocusList.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / mFocusList.size()));
            // The banner auto-scrolls every 3 * 1000 = 3000 ms.
            mMainBanner.startAutoScroll(3 * 1000);
        }
    }

    /**
     * 设置 消息信息.
     *
     * @param homeItem
     *            首页 Item.
     */
    private void setStatistics(HomeItem homeItem) {
        HomeItem.NoticeItem noticeItem = homeItem.getNotice();
        // mNoticeItem is replaced even with null, which hides the notice row. The notice click
        // handler reads this field.
        mNoticeItem = noticeItem;
        if (noticeItem != null) {
            mStatisticsLayout.setVisibility(View.VISIBLE);
            mStatistics.setText(mNoticeItem.getTitle());
        } else {
            mStatisticsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置购车推荐.
     *
     * @param homeItem
     *            首页 Item.
     */
    private void setBuyRecommend(HomeItem homeItem) {
        List<BrandEntryItem> brandEntryList = homeItem.getBuyRecommend();
        // Leaves the three buy slots as they were when the list is null or empty.
        if (brandEntryList == null || brandEntryList.size() == 0) {
            return;
        }
        int size = brandEntryList.size();
        for (int i = 0; i < size; i++) {
            // The slot is chosen by the posid string parsed as an int, not by list order. An item
            // at index 0 with posid "2" fills the second slot. Posids outside 1 to 3 are ignored,
            // and with a duplicate posid the later item wins.
            switch(Integer.parseInt(brandEntryList.get(i).getPosid())) {
                case 1:
                    mFirstBuyRecommendsetting.setItem(brandEntryList.get(i));
                    break;
                case 2:
                    mSecondBuyRecommendsetting.setItem(brandEntryList.get(i));
                    break;
                case 3:
                    mThirdBuyRecommendsetting.setItem(brandEntryList.get(i));
                    break;
            }
        }
    }

    /**
     * 设置推荐设置.
     *
     * @param homeItem
     */
    private void setRecommend(HomeItem homeItem) {
        List<BrandEntryItem> brandEntryList = homeItem.getRecommend();
        if (brandEntryList == null || brandEntryList.size() == 0) {
            return;
        }
        int size = brandEntryList.size();
        for (int i = 0; i < size; i++) {
            // Same posid mapping as setBuyRecommend, here over four slots numbered 1 to 4.
            switch(Integer.parseInt(brandEntryList.get(i).getPosid())) {
                case 1:
                    mFirstRecommendsetting.setItem(brandEntryList.get(i));
                    break;
                case 2:
                    mSecondRecommendsetting.setItem(brandEntryList.get(i));
                    break;
                case 3:
                    mThirdRecommendsetting.setItem(brandEntryList.get(i));
                    break;
                case 4:
                    mFourthRecommendsetting.setItem(brandEntryList.get(i));
                    break;
            }
        }
    }

    /**
     * 设置全国服务列表.
     *
     * @param homeItem
     *            首页 HomeItem.
     */
    private void setSpread(HomeItem homeItem) {
        List<HomeItem.SpreadItem> spreadList = homeItem.getSpread();
        // Only a list of exactly four entries is applied, in list order. Any other count leaves
        // all four spread views unchanged.
        if (spreadList != null && spreadList.size() == 4) {
            mFirstSpread.setItem(spreadList.get(0));
            mSecondSpread.setItem(spreadList.get(1));
            mThirdSpread.setItem(spreadList.get(2));
            mFourthSpread.setItem(spreadList.get(3));
        }
    }

    /**
     * 设置活动列表.
     *
     * @param homeItem
     *            首页 HomeItem.
     */
    private void setActivity(HomeItem homeItem) {
        List<HomeItem.ActivityItem> activityList = homeItem.getActivity();
        // No activities hides the whole section, and the existing adapter is left as is.
        if (activityList == null || activityList.size() == 0) {
            mActivityLayout.setVisibility(View.GONE);
            return;
        }
        mActivityLayout.setVisibility(View.VISIBLE);
        ActivityAdapter activityAdapter = new ActivityAdapter(getCurrentActivity(), activityList);
        mActivityList.setAdapter(activityAdapter);
    }

    /** 显示城市选择 PopupWindow. */
    private void showCityPopupWindow() {
        // The popup and its listeners are created once, on first use.
        if (mCityPopupWindow == null) {
            mCityPopupWindow = new CityPopupWindow(getActivity());
            mCityPopupWindow.setWindow(getActivity().getWindow());
            mCityPopupWindow.setOnCityItemClickListener(new CityPopupWindow.OnCityItemClickListener() {
                @Override
                public void onCityItemClick(CityItem cityItem) {
                    // Choosing the city that is already current does nothing. An offline choice is
                    // dropped without a toast. The statistics event is logged in every case.
                    if (!cityItem.equals(AutoApplication.getAutoApplication().getCurrentCity())) {
                        if (NetUtils.isNetworkAvailable()) {
                            mainTabActivity.getLeftReferTv().setText(cityItem.getName());
                            // The label and the app's current city change before the home request
                            // is sent through mLoadingResponseHandler.
                            AutoApplication.getAutoApplication().setCurrentCity(cityItem);
                            HomeController.getInstance().requestHome(mLoadingResponseHandler);
                        }
                    }
                    StatisticsUtils.addEvents("auto_wss_home_change_area");
                }
            });
            mCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // If the popup closes with no city chosen yet, the address_bj resources become
                    // the current city and the home data is requested.
                    if (AutoApplication.getAutoApplication().getCurrentCity() == null) {
                        CityItem cityItem = new CityItem();
                        cityItem.setCode(getString(R.string.address_bj_code));
                        cityItem.setId(getString(R.string.address_bj_id));
                        cityItem.setName(getString(R.string.address_bj));
                        AutoApplication.getAutoApplication().setCurrentCity(cityItem);
                        HomeController.getInstance().requestHome(mLoadingResponseHandler);
                    }
                }
            });
        }
        // Shown at the bottom of the host activity's root view.
        mCityPopupWindow.showAtLocation(mainTabActivity.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        // Stores the host for later use. The title shows the current city's name, or the
        // address_bj string when no city is set.
        this.mainTabActivity = mainTabActivity;
        String city = AutoApplication.getAutoApplication().getString(R.string.address_bj);
        if (AutoApplication.getAutoApplication().getCurrentCity() != null) {
            city = AutoApplication.getAutoApplication().getCurrentCity().getName();
        }
        mainTabActivity.getTopTitleView().setText(cn.com.galvevio.base.R.string.app_name);
        mainTabActivity.getLeftReferTv().setText(city);
        mainTabActivity.getLeftReferTv().setVisibility(View.VISIBLE);
        mainTabActivity.getLeftReferTv().setOnClickListener(mOnClickListener);
        mainTabActivity.getLeftButton().setImageResource(R.drawable.address_arrow);
        mainTabActivity.getLeftButton().setVisibility(View.VISIBLE);
        mainTabActivity.getLeftButton().setOnClickListener(mOnClickListener);
        mainTabActivity.setNetError(false);
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {
        // Undoes the left-side controls that onShow set up and also hides the right button,
        // clearing each listener.
        mainTabActivity.getLeftReferTv().setVisibility(View.GONE);
        mainTabActivity.getLeftReferTv().setOnClickListener(null);

        mainTabActivity.getLeftButton().setVisibility(View.GONE);
        mainTabActivity.getLeftButton().setOnClickListener(null);

        mainTabActivity.getRightButton().setVisibility(View.GONE);
        mainTabActivity.getRightButton().setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the banner adapter. The unregister call matches the register call in initData.
        mMainBanner.setAdapter(null);

        EventBus.getDefault().unregister(this);
    }

    // region EventBus 主线程处理。

    /** 申请活动。 */
    public void onEventMainThread(MainApplyEvent event) {
        if (NetUtils.isNetworkAvailable()) {
            HomeItem.ActivityItem activityItem = event.getActivityItem();
            if (activityItem != null) {
                // An isJoin of "1" opens the apply URL directly. Otherwise a logged-out user goes
                // to login with the APPLY code, and onActivityResult then reloads the home data.
                if("1".equals(activityItem.getIsJoin())) {
                    IntentUtils.intentToInnerBrowser(getActivity(), getString(R.string.web_page),
                            activityItem.getApply_url());
                } else {
                    /** 未登录。 */
                    if (AutoApplication.getAutoApplication().getUserModel() == null) {
                        IntentUtils.intentToMineLoginAct(getActivity(), APPLY);
                        return;
                    }
                    /** 距活动截止的剩余时间。 */
                    long endTime = TimeUtils.getTimestampFromFormatString(activityItem.getApply_end_time()) - System.currentTimeMillis();
                    // Only at least one whole second left counts as still open. With 999 ms
                    // remaining, 999 / 1000 = 0, so the URL opens without a request code.
                    if (endTime / 1000 > 0) {
                        // Passing APPLY makes the return from the browser reload the home data in
                        // onActivityResult.
                        IntentUtils.intentToInnerBrowser(getActivity(), getString(R.string.web_page),
                                activityItem.getApply_url(), APPLY);
                    } else {
                        IntentUtils.intentToInnerBrowser(getActivity(), getString(R.string.web_page),
                                activityItem.getApply_url());
                    }
                }
            }
        } else {
            ToastUtils.showToast(R.string.net_error_text);
        }
    }

    /** 用户登录事件。 */
    public void onEventMainThread(LoginEvent event) {
        // Login, logout and forced offline each reload the home data through mResponseHandler.
        HomeController.getInstance().requestHome(mResponseHandler);
    }

    /** 用户退出事件。 */
    public void onEventMainThread(LogoutEvent event) {
        HomeController.getInstance().requestHome(mResponseHandler);
    }

    /** 用户下线事件。 */
    public void onEventMainThread(ForceOfflineEvent event) {
        HomeController.getInstance().requestHome(mResponseHandler);
    }

    /** 用户申请活动事件。 */
    public void onEventMainThread(ApplyActivityEvent event) {
        List<HomeItem.ActivityItem> activityList = mHomeItem.getActivity();
        String activityId = event.getActivityId();
        // Reloads only when the event's activity id matches an activity on screen. It stops at the
        // first match, so only one request is sent.
        if (activityList != null && activityList.size() > 0 && !StringUtil.isEmpty(activityId)) {
            int size = activityList.size();
            for (int i = 0; i < size; i++) {
                if (activityList.get(i).getActivity_id().equals(activityId)) {
                    HomeController.getInstance().requestHome(mResponseHandler);
                    return;
                }
            }
        }
    }

    // endregion

    /** 响应 activity 回调。 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1 to 3 act only on RESULT_OK and read mBrandEntryView, the last brand slot
        // clicked. Code 2 opens the list with the item's data, code 1 parses that data as a long
        // group id, and code 3 opens booking.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    IntentUtils.intentToActListAct(getActivity(), mBrandEntryView.getItem().getData(), true);
                    break;
                case 1:
                    IntentUtils.intentToGroupInfoAct(AutoApplication.getAutoApplication().getCurrentActivity(),
                            Long.parseLong(mBrandEntryView.getItem().getData()));
                    break;
                case 3:
                    IntentUtils.intentToBookingAct(getActivity());
                    break;
            }
        }

        // The APPLY reload runs whatever the result code, so coming back from login or the browser
        // always refreshes.
        switch (requestCode) {
            case APPLY:
                HomeController.getInstance().requestHome(mLoadingResponseHandler);
                break;
        }
    }

    /**
     * 获取当前 Activity.
     *
     * @return 当前 Activity.
     */
    public FragmentActivity getCurrentActivity() {
        // When getActivity() returns null, such as before attach or after detach, the activity the
        // application tracks as current is used instead.
        return getActivity() != null ? getActivity() : (FragmentActivity) AutoApplication.getAutoApplication()
                .getCurrentActivity();
    }
}
