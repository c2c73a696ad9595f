/*
 * Drives the home tab: onCreate shows a loading dialog and runs InitUtils, whose callback either
 * opens the city picker or requests the home payload through AutoHomeController. Every response
 * handler passes the resulting AutoHomeItem to setAutoHomeItem, which fills the banner, the notice
 * strip, four recommend slots, four spread slots and the sticky info list. The handler also caches
 * the item with AutoPersistenceUtils, so error paths can redraw from the last saved copy. The
 * handlers differ only in cleanup: the startup one dismisses the dialog, the pull-to-refresh one
 * ends the header refresh, and the network-event and city-change ones add no cleanup. Clicks go
 * through shared listeners that check connectivity and open screens through IntentUtils,
 * remembering the tapped recommend view or group id so onActivityResult can resume after a login.
 * mMainTabActivity is set only in onShow, and the init callback, the city picker and the network
 * event all dereference it.
 */
package cn.com.galvevio.auto.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.adapter.InfoListAdapter;
import cn.com.galvevio.auto.controller.AutoHomeController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoHomeItem;
import cn.com.galvevio.auto.data.BigBrandItem;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.dialog.LoadingDialog;
import cn.com.galvevio.auto.eventbus.event.NetStateEvent;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.parser.AutoHomeParser;
import cn.com.galvevio.auto.popup.CityPopupWindow;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoPersistenceUtils;
import cn.com.galvevio.auto.utils.AutoUpdateUtils;
import cn.com.galvevio.auto.utils.InitUtils;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.AutoSpreadView;
import cn.com.galvevio.auto.view.BrandEntryView;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.BannerGalleryView;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AutoMainFragment extends BaseFragment implements ITab {

    /**
     * Pull-to-refresh list whose header view holds the banner, notice, recommend and spread areas,
     * so list positions include that header.
     */
    private StickyListHeadersListView mInfoListView;
    private BannerGalleryView mMainBanner;

    /**
     * Recommend slots; setRecommend maps posid 1 to the first, 2 to the third, 3 to the second and
     * 4 to the fourth slot.
     */
    private BrandEntryView mFirstRecommendsetting;
    private BrandEntryView mSecondRecommendsetting;
    private BrandEntryView mThirdRecommendsetting;
    private BrandEntryView mFourthRecommendsetting;

    /**
     * Spread slots, filled in list order by setSpread.
     */
    private AutoSpreadView mFirstSpread;
    private AutoSpreadView mSecondSpread;
    private AutoSpreadView mThirdSpread;
    private AutoSpreadView mFourthSpread;

    private InfoListAdapter mInfoListAdapter;

    /**
     * Replaced by the server's focus list when it is non-empty; the banner click listener indexes
     * it modulo its size.
     */
    private List<FocusItem> mFocusList;
    private List<BigBrandItem.BrandItem> mBrandList;
    /**
     * Same instance handed to InfoListAdapter in initView, so setInfo refills it in place instead
     * of reassigning it.
     */
    private List<AutoHomeItem.InfoItem> mInfoList;
    /**
     * Read by the notice click; it is null exactly when the notice layout is hidden.
     */
    private AutoHomeItem.NoticeItem mNoticeItem;

    private ViewGroup mStatisticsLayout;
    private TextView mStatistics;
    private View mRecommendLayout;
    private View mSpreadLayout;
    private LoadingDialog mLoadingDialog;
    private CityPopupWindow mCityPopupWindow;
    private MainTabActivity mMainTabActivity;
    /**
     * Recommend view tapped last, or null when a login was started from the banner's group entry;
     * onActivityResult reads its item.
     */
    private BrandEntryView mBrandEntryView;
    /**
     * Group id saved from the banner before redirecting to login with request code 2, used when
     * mBrandEntryView is null.
     */
    private String mGroupId;
    /**
     * Set by a network event that arrives while another tab is showing and the last item had no
     * focus and no recommend data; onShow consumes it once.
     */
    private boolean mNetRecommend;
    /**
     * Last item applied to the screen; the shared click listener ignores every click while it is
     * null.
     */
    private AutoHomeItem mAutoHomeItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading starts here, before onCreateView, so the fragment must already be attached for
        // getActivity() inside initData to return the host.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.auto_main_fragment, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        mInfoListView = (StickyListHeadersListView) view.findViewById(R.id.info_list);
        mInfoListView.setSelector(cn.com.galvevio.base.R.color.transparent);

        // Inflated without a parent and attached to the list through addHeaderView further down.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.auto_main_header_view, null);
        // 初始化图轮播图头
        mMainBanner = (BannerGalleryView) headerView.findViewById(R.id.main_Banner);
        mMainBanner.getPagercontrol().setCircleRadius(3);
        mMainBanner.getPagercontrol().setPageWidth(5);
        mMainBanner.getPagercontrol().setBarColor(0xffbbbbbc);
        mMainBanner.getPagercontrol().setHighlightColor(0xfffdd601);
        // Banner height is half the screen width using integer math, e.g. 1080 px wide gives 540
        // px and 1081 px also gives 540 px.
        mMainBanner.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(getActivity()) * 1 / 2;

        mStatisticsLayout = (ViewGroup) headerView.findViewById(R.id.statistics_layout);
        mStatistics = (TextView) headerView.findViewById(R.id.statistics);
        mStatistics.requestFocus();

        //推荐区
        mRecommendLayout = headerView.findViewById(R.id.recommend_layout);
        // Converted to pixels once and reused for all four recommend description labels; each slot
        // then gets its own border drawable and text colour.
        int paddingHorizontal = DensityUtil.dip2px(getActivity(), 8);
        int paddingvertical = DensityUtil.dip2px(getActivity(), 3);
        mFirstRecommendsetting = (BrandEntryView) headerView.findViewById(R.id.first_recommendsetting);
        mFirstRecommendsetting.getDesc().setBackgroundResource(R.drawable.first_recommend_border);
        mFirstRecommendsetting.getDesc().setPadding(paddingHorizontal, paddingvertical, paddingHorizontal, paddingvertical);
        mFirstRecommendsetting.setTextColor(getResources().getColor(R.color._64cad2));
        mSecondRecommendsetting = (BrandEntryView) headerView.findViewById(R.id.second_recommendsetting);
        mSecondRecommendsetting.getDesc().setBackgroundResource(R.drawable.second_recommend_border);
        mSecondRecommendsetting.getDesc().setPadding(paddingHorizontal, paddingvertical, paddingHorizontal, paddingvertical);
        mSecondRecommendsetting.setTextColor(getResources().getColor(R.color._f98425));
        mThirdRecommendsetting = (BrandEntryView) headerView.findViewById(R.id.third_recommendsetting);
        mThirdRecommendsetting.getDesc().setBackgroundResource(R.drawable.third_recommend_border);
        mThirdRecommendsetting.getDesc().setPadding(paddingHorizontal, paddingvertical, paddingHorizontal, paddingvertical);
        mThirdRecommendsetting.setTextColor(getResources().getColor(R.color._fa5247));
        mFourthRecommendsetting = (BrandEntryView) headerView.findViewById(R.id.fourth_recommendsetting);
        mFourthRecommendsetting.getDesc().setBackgroundResource(R.drawable.fourth_recommend_border);
        mFourthRecommendsetting.getDesc().setPadding(paddingHorizontal, paddingvertical, paddingHorizontal, paddingvertical);
        mFourthRecommendsetting.setTextColor(getResources().getColor(R.color._40abdb));

        //铺量区
        mSpreadLayout = headerView.findViewById(R.id.spread_layout);
        mFirstSpread = (AutoSpreadView) headerView.findViewById(R.id.first_spread);
        mSecondSpread = (AutoSpreadView) headerView.findViewById(R.id.second_spread);
        mThirdSpread = (AutoSpreadView) headerView.findViewById(R.id.third_spread);
        mFourthSpread = (AutoSpreadView) headerView.findViewById(R.id.fourth_spread);

        // Because the header joins the list, mOnInfoItemClickListener subtracts
        // getHeaderViewsCount before indexing mInfoList.
        mInfoListView.addHeaderView(headerView);

        // The adapter shares mInfoList, which initData created in onCreate, so the list is
        // non-null here.
        mInfoListAdapter = new InfoListAdapter(getActivity(), mInfoList);
        mInfoListView.setAdapter(mInfoListAdapter);
        mInfoListView.setDivider(new InsetDrawable(getResources().getDrawable(R.drawable.group_memeber_divider), 0));
        // Runs last, after every view field it references has been found.
        setListener();
    }

    /**
     * One shared mOnClickListener serves the notice, recommend and spread views; onShow also hooks
     * the title bar's city views to it, and it dispatches on view id.
     */
    private void setListener() {
        mInfoListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mMainBanner.setOnItemClickListener(mOnItemClickListener);
        mStatisticsLayout.setOnClickListener(mOnClickListener);

        mFirstRecommendsetting.setOnClickListener(mOnClickListener);
        mSecondRecommendsetting.setOnClickListener(mOnClickListener);
        mThirdRecommendsetting.setOnClickListener(mOnClickListener);
        mFourthRecommendsetting.setOnClickListener(mOnClickListener);

        mFirstSpread.setOnClickListener(mOnClickListener);
        mSecondSpread.setOnClickListener(mOnClickListener);
        mThirdSpread.setOnClickListener(mOnClickListener);
        mFourthSpread.setOnClickListener(mOnClickListener);

        mInfoListView.setOnItemClickListener(mOnInfoItemClickListener);
    }

    private void initData() {
        // Empty lists give the adapter and the click listeners something non-null before the first
        // response arrives.
        mFocusList = new ArrayList<FocusItem>();
        mBrandList = new ArrayList<BigBrandItem.BrandItem>();
        mInfoList = new ArrayList<AutoHomeItem.InfoItem>();

        // Created once and shown during startup; it is dismissed from onSelectCity,
        // onCompleteExcute, onErrorResponse or onDestroy.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();

        // InitUtils answers through mOnInitListener with either onSelectCity or onInit.
        InitUtils initUtils = new InitUtils(mOnInitListener);
        initUtils.init();

        // mCityLoadingResponseHandler is built by a field initializer, which runs when the
        // fragment is constructed and before it is attached, so getActivity() gave it null; the
        // real context is supplied here.
        mCityLoadingResponseHandler.setContext(getActivity());

        // Needed for onEventMainThread to receive NetStateEvent; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the item first so click handlers see the newest data, then lets each section decide
     * on its own whether to show, hide or keep its previous contents.
     */
    public void setAutoHomeItem(AutoHomeItem autoHomeItem) {
        mAutoHomeItem = autoHomeItem;
        setFocusAdapter(autoHomeItem);
        setStatistics(autoHomeItem);
        setRecommend(autoHomeItem);
        setSpread(autoHomeItem);
        setInfo(autoHomeItem);
    }

    /**
     * A null or empty focus list leaves the banner's previous adapter and pages untouched.
     */
    private void setFocusAdapter(AutoHomeItem autoHomeItem) {
        List<FocusItem> focusList = autoHomeItem.getFocus();
        if (focusList != null && focusList.size() > 0) {
            mFocusList = focusList;
            FocusAdapter adapter = new FocusAdapter(getActivity(), mFocusList);
            mMainBanner.setAdapter(adapter);
            mMainBanner.setNumPages(mFocusList.size());
            // Starts far into the banner's positions so it can scroll both ways, at a multiple of
            // the size so the first page is item 0: 3 items give min(100000000, 357913941) × 3 =
            // 300000000; 30 items give 35791394 × 30 = 1073741820, still under Integer.MAX_VALUE /
            // 2.
            mMainBanner.getImggallery().setSelection(mFocusList.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / mFocusList.size()));
            // Auto-scroll with a 3000 ms interval.
            mMainBanner.startAutoScroll(3000);
        }
    }

    private void setStatistics(AutoHomeItem autoHomeItem) {
        AutoHomeItem.NoticeItem noticeItem = autoHomeItem.getNotice();
        // Stored even when null; the layout is then hidden, so the notice click cannot be reached
        // without a notice.
        mNoticeItem = noticeItem;
        if (noticeItem != null) {
            mStatisticsLayout.setVisibility(View.VISIBLE);
            mStatistics.setText(mNoticeItem.getTitle());
        } else {
            mStatisticsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Items are assigned in a posted Runnable, after the layout pass, and each slot is picked by
     * the item's posid rather than its list position. A posid outside 1 to 4 is skipped, and a
     * non-numeric posid throws NumberFormatException from parseInt. Slots that no item addresses
     * keep their earlier contents.
     */
    private void setRecommend(final AutoHomeItem autoHomeItem) {
        final List<BrandEntryItem> brandEntryList = autoHomeItem.getRecommend();
        if (brandEntryList == null || brandEntryList.size() == 0) {
            mRecommendLayout.setVisibility(View.GONE);
        } else {
            mRecommendLayout.setVisibility(View.VISIBLE);
            mRecommendLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The Runnable may run after later responses, but it still uses the list
                    // captured when it was posted.
                    int size = brandEntryList.size();

                    for (int i = 0; i < size; i++) {
                        switch (Integer.parseInt(brandEntryList.get(i).getPosid())) {
                            case 1:
                                mFirstRecommendsetting.setItem(brandEntryList.get(i));
                                break;
                            case 2:
                                mThirdRecommendsetting.setItem(brandEntryList.get(i));
                                break;
                            case 3:
                                mSecondRecommendsetting.setItem(brandEntryList.get(i));
                                break;
                            case 4:
                                mFourthRecommendsetting.setItem(brandEntryList.get(i));
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Slots are filled strictly by list position: a list of two sets the first and second slots
     * and leaves the third and fourth as they were. Only sizes one to four assign items, and an
     * empty or null list hides the whole area.
     */
    private void setSpread(AutoHomeItem autoHomeItem) {
        List<AutoHomeItem.SpreadItem> spreadList = autoHomeItem.getSpread();
        if (spreadList == null || spreadList.size() <= 0) {
            mSpreadLayout.setVisibility(View.GONE);
        } else {
            mSpreadLayout.setVisibility(View.VISIBLE);
            int size = spreadList.size();
            switch (size) {
                case 1:
                    mFirstSpread.setItem(spreadList.get(0));
                    break;
                case 2:
                    mFirstSpread.setItem(spreadList.get(0));
                    mSecondSpread.setItem(spreadList.get(1));
                    break;
                case 3:
                    mFirstSpread.setItem(spreadList.get(0));
                    mSecondSpread.setItem(spreadList.get(1));
                    mThirdSpread.setItem(spreadList.get(2));
                    break;
                case 4:
                    mFirstSpread.setItem(spreadList.get(0));
                    mSecondSpread.setItem(spreadList.get(1));
                    mThirdSpread.setItem(spreadList.get(2));
                    mFourthSpread.setItem(spreadList.get(3));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null or empty info leaves the current list on screen; otherwise the adapter gets the new
     * partition before being told the data changed.
     */
    public void setInfo(AutoHomeItem autoHomeItem) {
        List<AutoHomeItem.InfoItem> infoList = autoHomeItem.getInfo();
        if (infoList != null && infoList.size() != 0) {
            // Clear plus addAll keeps the instance the adapter holds; assigning a new list would
            // leave the adapter showing the old one.
            mInfoList.clear();
            mInfoList.addAll(infoList);
            mInfoListAdapter.setPartition(autoHomeItem.getPartition());
            mInfoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result; the request codes match those passed to
        // intentToMineLoginAct, 2 from the banner group entry and 3 from the banner booking entry.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Needs mBrandEntryView to have been set by a recommend click; its item data
                    // is parsed as a long group id.
                    IntentUtils.intentToGroupInfoAct(AutoApplication.getAutoApplication().getCurrentActivity(), Long.parseLong(mBrandEntryView.getItem().getData()));
                    break;
                case 2:
                    // Null means the login came from the banner group entry, which cleared the
                    // view and saved mGroupId.
                    if (mBrandEntryView == null) {
                        IntentUtils.intentToActListAct(getActivity(), mGroupId, true);
                    } else {
                        IntentUtils.intentToActListAct(getActivity(), mBrandEntryView.getItem().getData(), true);
                    }
                    break;
                case 3:
                    IntentUtils.intentToBookingAct(getActivity());
                    break;
                default:
                    break;
            }
        }
    }

    private InitUtils.OnInitListener mOnInitListener = new InitUtils.OnInitListener() {

        @Override
        public void onSelectCity() {
            // Skips the dismiss once the host is gone or finishing, so the dialog is not dismissed
            // against a window that is being torn down.
            if (getActivity() != null && !getActivity().isFinishing()) {
                mLoadingDialog.dismiss();
            }
            // No home request here; it is issued after the user picks a city, through
            // mCityLoadingResponseHandler.
            showCityPopupWindow();
            AutoUpdateUtils.update(getCurrentActivity());
        }

        @Override
        public void onInit(boolean success) {
            if (success) {
                // The city label is updated only on success, but the home request below runs
                // either way, so a failed init can still fall back to the cached item.
                mMainTabActivity.getLeftReferTv().setText(AutoApplication.getAutoApplication().getCurrentCity().getName());
            }
            AutoHomeController.getInstance().requestHome(mLoadingResponseHandler);
            // Here the update check waits for a connection, while onSelectCity calls it
            // unconditionally.
            if (NetUtils.isNetworkAvailable()) {
                AutoUpdateUtils.update(getCurrentActivity());
            }
        }
    };

    /**
     * Startup handler: besides applying and caching the item, it is the path that dismisses the
     * initial loading dialog.
     */
    private BaseResponseHandler<AutoHomeParser> mLoadingResponseHandler = new BaseResponseHandler<AutoHomeParser>() {

        @Override
        public void onSuccessPostExecute(AutoHomeParser response) {
            AutoHomeItem autoHomeItem = response.getAutoHomeItem();
            // A null item neither changes the screen nor overwrites the cache, so the last good
            // copy survives.
            if (autoHomeItem != null) {
                setAutoHomeItem(autoHomeItem);
                AutoPersistenceUtils.saveAutoHomeItem(getCurrentActivity(), autoHomeItem);
            }
        }

        @Override
        public void onCompleteExcute() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mLoadingDialog.dismiss();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mLoadingDialog.dismiss();
            }
            // On failure the last cached item is redrawn, if one was ever saved.
            AutoHomeItem autoHomeItem = AutoPersistenceUtils.getAutoHomeItem(getCurrentActivity());
            if (autoHomeItem != null) {
                setAutoHomeItem(autoHomeItem);
            }
        };
    };


    /**
     * Used when connectivity returns; there is no dialog or refresh header to clean up, so only
     * success is handled.
     */
    private BaseResponseHandler<AutoHomeParser> mNetResponseHandler = new BaseResponseHandler<AutoHomeParser>() {

        @Override
        public void onSuccessPostExecute(AutoHomeParser response) {
            AutoHomeItem autoHomeItem = response.getAutoHomeItem();
            if (autoHomeItem != null) {
                setAutoHomeItem(autoHomeItem);
                AutoPersistenceUtils.saveAutoHomeItem(getCurrentActivity(), autoHomeItem);
            }
        }

    };


    /**
     * Pull-to-refresh handler; both onCompleteExcute and onErrorResponse call onRefreshComplete so
     * the header does not stay spinning.
     */
    private BaseResponseHandler<AutoHomeParser> mResponseHandler = new BaseResponseHandler<AutoHomeParser>() {

        @Override
        public void onCompleteExcute() {
            mInfoListView.onRefreshComplete();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mInfoListView.onRefreshComplete();
            // Only this refresh path shows a toast on failure; the startup path falls back
            // silently.
            ToastUtils.showToast(R.string.net_error_text);
            AutoHomeItem autoHomeItem = AutoPersistenceUtils.getAutoHomeItem(getCurrentActivity());
            if (autoHomeItem != null) {
                setAutoHomeItem(autoHomeItem);
            }
        };

        @Override
        public void onSuccessPostExecute(AutoHomeParser response) {
            AutoHomeItem autoHomeItem = response.getAutoHomeItem();
            if (autoHomeItem != null) {
                setAutoHomeItem(autoHomeItem);
                AutoPersistenceUtils.saveAutoHomeItem(getCurrentActivity(), autoHomeItem);
            }
        }

    };

    /**
     * onNetRefresh starts a real request, while onNetError just closes the header without one.
     */
    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

        @Override
        public void onNetRefresh() {
            AutoHomeController.getInstance().requestHome(mResponseHandler);
            StatisticsUtils.addEvents("auto_wss_home_select_refresh");
        }

        @Override
        public void onNetError() {
            mInfoListView.onRefreshComplete();
        }

    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Banner positions start near the large offset set in setFocusAdapter, so they are
            // folded back with modulo, e.g. position 300000001 with 3 items gives index 1.
            FocusItem focusItem = mFocusList.get(position % mFocusList.size());
            String data = focusItem.getData();
            // With null or empty data nothing opens, but the click event below is still recorded.
            if (data != null && !"".equals(data)) {
                if (NetUtils.isNetworkAvailable()) {
                    // type and sub_type are parsed as ints, so a non-numeric value throws
                    // NumberFormatException; unknown values fall to default and do nothing.
                    switch (Integer.parseInt(focusItem.getType())) {
                        case 1:
                            IntentUtils.intentToInnerBrowser(getCurrentActivity(), getCurrentActivity().getString(R.string.web_page), focusItem.getData());
                            break;
                        case 2:
                            switch (Integer.parseInt(focusItem.getSub_type())) {
                                case 1:
                                    IntentUtils.intentToAutoBuyDetailAct(getCurrentActivity(), focusItem.getData());
                                    break;
                                case 2:
                                    IntentUtils.intentToSalesStoreAct(getCurrentActivity(), focusItem.getData());
                                    break;
                                case 3:
                                    DataItem item = new DataItem();
                                    item.setId(focusItem.getData());
                                    IntentUtils.intentToAutoBigBrandBuyListAct(getCurrentActivity(), item);
                                    break;
                                case 4:
                                    IntentUtils.intentToSalesDetailAct(getCurrentActivity(), focusItem.getData());
                                    break;
                                case 5:
                                    DataItem brandItem = new DataItem();
                                    brandItem.setId(focusItem.getData());
                                    IntentUtils.intentToAutoSubBrandBuyListAct(getCurrentActivity(), brandItem);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 3:
                            switch (Integer.parseInt(focusItem.getSub_type())) {
                                case 1:
                                    // Booking needs a user; without one, login is started with
                                    // request code 3, and onActivityResult opens booking after a
                                    // successful login.
                                    if (AutoApplication.getAutoApplication().getUserModel() == null) {
                                        IntentUtils.intentToMineLoginAct(AutoApplication.getAutoApplication().getCurrentActivity(), 3);
                                    } else {
                                        IntentUtils.intentToBookingAct(getCurrentActivity());
                                    }
                                    break;
                                case 2:
                                    IntentUtils.intentToAutoDetailAct(getCurrentActivity(), focusItem.getData());
                                    break;
                                case 3:
                                    BrandEntryItem item = new BrandEntryItem();
                                    item.setData(focusItem.getData());
                                    IntentUtils.intentToSpecialAct(getCurrentActivity(), item);
                                    break;
                                case 4:
                                    IntentUtils.intentToBrandAct(getCurrentActivity(), focusItem.getData());
                                    break;

                                default:
                                    break;
                            }
                            break;
                        case 4:
                            switch (Integer.parseInt(focusItem.getSub_type())) {
                                case 2:
                                    // Without a user, the group id is saved and mBrandEntryView
                                    // cleared so that onActivityResult code 2 takes the mGroupId
                                    // branch.
                                    if (AutoApplication.getAutoApplication().getUserModel() == null) {
                                        mBrandEntryView = null;
                                        mGroupId = focusItem.getData();
                                        IntentUtils.intentToMineLoginAct(AutoApplication.getAutoApplication().getCurrentActivity(), 2);
                                    } else {
                                        IntentUtils.intentToActListAct(AutoApplication.getAutoApplication().getCurrentActivity(), focusItem.getData(), true);
                                    }
                                    break;
                                case 1:
                                    // This branch needs the data to parse as a long, otherwise
                                    // NumberFormatException is thrown.
                                    IntentUtils.intentToGroupInfoAct(AutoApplication.getAutoApplication().getCurrentActivity(), Long.parseLong(focusItem.getData()));
                                    break;
                                default:
                                    break;

                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtils.showToast(R.string.net_error_text);
                }
            }
            // Recorded for every banner tap, including offline taps and taps on items without
            // data.
            StatisticsUtils.addEvents("auto_wss_home_click_focus_pic");
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every click is ignored until the first AutoHomeItem has been applied, and the title
            // bar's city views share this guard and the network check.
            if (mAutoHomeItem != null) {
                if (!NetUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.net_error_text);
                } else {
                    switch (v.getId()) {

                        case R.id.statistics_layout:
                            // mNoticeItem is non-null here because the notice layout is visible
                            // only when a notice exists.
                            IntentUtils.intentToInnerBrowser(getActivity(), getActivity().getString(R.string.web_page), mNoticeItem.getUrl());
                            break;
                        case R.id.first_spread:
                            mFirstSpread.click();
                            StatisticsUtils.addEvents("auto_bc_home_caculator_click");
                            break;
                        case R.id.second_spread:
                            mSecondSpread.click();
                            StatisticsUtils.addEvents("auto_bc_home_contrast_click");
                            break;
                        case R.id.third_spread:
                            mThirdSpread.click();
                            StatisticsUtils.addEvents("auto_bc_home_guide_click");
                            break;
                        case R.id.fourth_spread:
                            mFourthSpread.click();
                            StatisticsUtils.addEvents("auto_bc_home_vedio_click");
                            break;
                        case R.id.first_recommendsetting:
                            mFirstRecommendsetting.click();
                            // Remembered after click() so that, when a login started by this tap
                            // returns, onActivityResult reads the tapped slot's item.
                            mBrandEntryView = mFirstRecommendsetting;
                            break;
                        case R.id.third_recommendsetting:
                            mThirdRecommendsetting.click();
                            mBrandEntryView = mThirdRecommendsetting;
                            break;
                        case R.id.second_recommendsetting:
                            mSecondRecommendsetting.click();
                            mBrandEntryView = mSecondRecommendsetting;
                            break;
                        case R.id.fourth_recommendsetting:
                            mFourthRecommendsetting.click();
                            mBrandEntryView = mFourthRecommendsetting;
                            break;
                        // Title bar views registered in onShow; they open the city picker.
                        case R.id.com_base_toptitle_left_txt:
                        case R.id.com_base_toptitle_left_img:
                            showCityPopupWindow();
                            StatisticsUtils.addEvents("auto_wss_home_click_select");
                            break;
                    }
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnInfoItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Shifts past the header views, e.g. with one header the tap at position 1 is item 0;
            // header taps go negative and fail the range check.
            position -= mInfoListView.getHeaderViewsCount();
            if (position >= 0 && position < mInfoList.size()) {
                AutoHomeItem.InfoItem infoItem = mInfoList.get(position);
                if (NetUtils.isNetworkAvailable()) {
                    // jump_type must be numeric; type 1 passes the postid to the inner browser as
                    // its address, 2 and 3 open buy screens, anything else does nothing.
                    switch (Integer.parseInt(infoItem.getJump_type())) {
                        case 1:
                            IntentUtils.intentToInnerBrowser(getActivity(), getString(R.string.web_page), infoItem.getPostid());
                            break;
                        case 2:
                            IntentUtils.intentToAutoBuyDetailAct(getActivity(), infoItem.getPostid());
                            break;
                        case 3:
                            DataItem brandItem = new DataItem();
                            brandItem.setId(infoItem.getPostid());
                            IntentUtils.intentToAutoSubBrandBuyListAct(getActivity(), brandItem);
                            break;
                        default:
                            break;
                    }

                    // Style events are recorded only for online taps, after navigation.
                    if ("1".equals(infoItem.getStyle_id())) {
                        StatisticsUtils.addEvents("auto_bc_home_activity_click");
                    } else if ("2".equals(infoItem.getStyle_id())) {
                        StatisticsUtils.addEvents("auto_bc_home_article_click");
                    } else if ("3".equals(infoItem.getStyle_id())) {
                        StatisticsUtils.addEvents("auto_bc_home_discount_click");
                    }
                } else {
                    ToastUtils.showToast(R.string.net_error_text);
                }

            }
        }
    };

    /**
     * Created and wired once, then shown at the bottom of the tab activity's root view on every
     * call, so mMainTabActivity must already be set.
     */
    private void showCityPopupWindow() {
        if (mCityPopupWindow == null) {
            mCityPopupWindow = new CityPopupWindow(getActivity());
            mCityPopupWindow.setWindow(getActivity().getWindow());
            mCityPopupWindow.setOnCityItemClickListener(new CityPopupWindow.OnCityItemClickListener() {

                @Override
                public void onCityItemClick(CityItem city) {
                    // A pick triggers work only if it differs from the current city and a
                    // connection exists; the label, stored city and home request then change
                    // together.
                    if (!city.equals(AutoApplication.getAutoApplication().getCurrentCity()) && NetUtils.isNetworkAvailable()) {
                        mMainTabActivity.getLeftReferTv().setText(city.getName());
                        AutoApplication.getAutoApplication().setCurrentCity(city);
                        AutoHomeController.getInstance().requestHome(mCityLoadingResponseHandler);
                    }
                    // Recorded for every pick, including an unchanged city or an offline pick.
                    StatisticsUtils.addEvents("auto_wss_home_change_area");
                }
            });
        }
        mCityPopupWindow.showAtLocation(mMainTabActivity.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    private LoadingResponseHandler<AutoHomeParser> mCityLoadingResponseHandler = new LoadingResponseHandler<AutoHomeParser>(getActivity()) {

        @Override
        public void onSuccessPostExecute(AutoHomeParser response) {
            AutoHomeItem autoHomeItem = response.getAutoHomeItem();
            if (autoHomeItem != null) {
                setAutoHomeItem(autoHomeItem);
                AutoPersistenceUtils.saveAutoHomeItem(getCurrentActivity(), autoHomeItem);
            }
        }
    };

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        mMainTabActivity = mainTabActivity;
        mainTabActivity.getTopTitleView().setText(cn.com.galvevio.base.R.string.app_name);
        // Falls back to the address_bj string until a current city exists.
        String city = AutoApplication.getAutoApplication().getString(R.string.address_bj);
        if (AutoApplication.getAutoApplication().getCurrentCity() != null) {
            city = AutoApplication.getAutoApplication().getCurrentCity().getName();
        }
        mainTabActivity.getLeftReferTv().setVisibility(View.VISIBLE);
        mainTabActivity.getLeftReferTv().setSingleLine(true);
        // Long city names are cut in the middle to fit six ems on one line.
        mainTabActivity.getLeftReferTv().setMaxEms(6);
        mainTabActivity.getLeftReferTv().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mainTabActivity.getLeftReferTv().setText(city);
        mainTabActivity.getLeftReferTv().setOnClickListener(mOnClickListener);
        mainTabActivity.getLeftButton().setVisibility(View.VISIBLE);
        mainTabActivity.getLeftButton().setImageResource(R.drawable.address_arrow);
        mainTabActivity.getLeftButton().setOnClickListener(mOnClickListener);
        mainTabActivity.setNetError(false);
        // Replays a recommend refresh that a network event deferred while another tab was visible;
        // the flag is cleared so it happens once.
        if (mNetRecommend) {
            mRecommendLayout.post(new Runnable() {

                @Override
                public void run() {
                    setRecommend(mAutoHomeItem);
                }
            });
            mNetRecommend = false;

        }
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {
        mainTabActivity.getLeftReferTv().setVisibility(View.GONE);
        mainTabActivity.getLeftReferTv().setOnClickListener(null);
        mainTabActivity.getLeftButton().setVisibility(View.GONE);
        mainTabActivity.getLeftButton().setOnClickListener(null);
    }

    /**
     * Falls back to the application's current activity when the fragment is detached, so late
     * callbacks still have a context for caching and updates; that activity must be a
     * FragmentActivity or the cast fails.
     */
    public FragmentActivity getCurrentActivity() {
        return getActivity() != null ? getActivity() : (FragmentActivity) AutoApplication.getAutoApplication().getCurrentActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mLoadingDialog is non-null here because initData always creates it in onCreate.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name.
     */
    public void onEventMainThread(NetStateEvent event) {
        if (event.isState()) {
            // A connected state always requests fresh home data.
            AutoHomeController.getInstance().requestHome(mNetResponseHandler);
            // Marks a pending recommend refresh only if an item exists with neither focus nor
            // recommend data and the home tab, index 0, is not showing.
            if (mAutoHomeItem != null && mAutoHomeItem.getFocus() == null && mAutoHomeItem.getRecommend() == null && mMainTabActivity.getTabIndex() != 0) {
                mNetRecommend = true;
            }
        }
    }

}
