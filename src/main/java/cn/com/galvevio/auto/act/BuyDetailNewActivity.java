/*
 * Shows the detail page of a car for sale: it reads the "id" extra, requests the detail through
 * AutoBuyDetailController and fills a header (banner, prices, description) and four tabbed list
 * fragments. The outer RecyclerScrollview scrolls the header away; when its scroll reaches the
 * header height exactly, sticky() locks it and the tabs fill the screen, and back() returns to the
 * normal layout. The back key, the sticky left image and a swipe past the first tab all lead to
 * back() while sticky. mAutoBuyItem is shared by all handlers, and most clicks do nothing until
 * the first detail response has set it. Adding a favorite may require a login first, which returns
 * through onActivityResult and reloads the detail.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.controller.AutoBuyDetailController;
import cn.com.galvevio.auto.controller.AutoFavoriteCancelController;
import cn.com.galvevio.auto.controller.AutoFavoriteController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteCancelEvent;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteEvent;
import cn.com.galvevio.auto.eventbus.event.AutoUserEvent;
import cn.com.galvevio.auto.frag.AutoConfigureListFragment;
import cn.com.galvevio.auto.frag.AutoStickyInfoListFragment;
import cn.com.galvevio.auto.frag.AutoStickyPraiseListFragment;
import cn.com.galvevio.auto.frag.AutoStickySellListFragment;
import cn.com.galvevio.auto.frag.BaseFragment;
import cn.com.galvevio.auto.parser.AutoBuyParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengShareUtils;
import cn.com.galvevio.auto.view.CustomScrollView;
import cn.com.galvevio.auto.view.RecyclerScrollview;
import cn.com.galvevio.auto.view.TabView;
import cn.com.galvevio.auto.view.TabViewAdapter;
import cn.com.galvevio.auto.view.TabViewPagerIndicator;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.BannerGalleryView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuyDetailNewActivity extends BaseActivity {

    /**
     * Tag passed to AutoFavoriteController with each add-favorite request.
     */
    public final static String FAVORITE_TAG = "favorite";
    /**
     * Tag passed to AutoFavoriteCancelController with each cancel request.
     */
    public final static String FAVORITE_CANCEL_TAG = "favorite_cancel";
    // Request Code
    private static final int FAVORITE = 8;
    /**
     * Car id from the "id" extra; initData finishes the activity when it is empty, and every
     * detail and favorite request sends it.
     */
    private String mId;
    /**
     * Optional "type" extra; only the value "11" matters, in onResume.
     */
    private String mType;

    private Context mContext;
    private View mHeaderView;
    private BannerGalleryView mAutoBanner;
    private TextView mCarName;
    private TextView mSummary;
    private TextView mSellerPrice;
    private TextView mSellerPriceUnit;
    private TextView mMerchantPrice;
    private TextView mOfferNum;
    private TextView mDesc;
    private TextView mLoan;
    private TabView mTabView;
    /**
     * Four tab titles, in the same order as the positions handled by the adapter's getItem.
     */
    private String[] mTitles;

    private ViewGroup mTopLayout;
    private ImageView mTopLeftImg;
    private ImageView mShare;
    private ImageView mCollect;
    private TextView mTopTxt;

    private ViewGroup mTabLayout;
    private View mTabTopLayout;
    private ImageView mStickyLeftImg;
    private TextView mCarTitle;

    /**
     * The fragment fields are assigned only inside the TabViewAdapter's getItem, so each stays
     * null until the tab view has built that page.
     */
    private AutoStickySellListFragment mAutoSellListFragment;
    private AutoStickyPraiseListFragment mAutoPraiseListFragment;
    private AutoStickyInfoListFragment mAutoInfoListFragment;

    private RecyclerScrollview mScrollView;

    private AutoBuyItem mAutoBuyItem;
    private AutoConfigureListFragment mAutoConfigureListFragment;
    /**
     * Last user delivered by an AutoUserEvent; read when a result with request code 6 comes back.
     */
    private AutoCommentListItem.CommentItem mUserItem;

    /**
     * True while the header is scrolled away and the tab area fills the screen; changes how the
     * back key and the left-edge swipe behave.
     */
    private boolean mSticky;
    private List<AutoCommentListItem.CommentItem> mCommentList;

    /**
     * True when this was the only activity in the application's list at creation; onDestroy then
     * starts the main activity so closing this page does not leave the app empty.
     */
    private boolean mIsEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_detail_new_activity);

        initData();

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push statistics are recorded once; clearing mType stops later resumes from counting
        // the same click again.
        if ("11".equals(mType)) {
            StatisticsUtils.addEvents("auto_bc_push_click");
            StatisticsUtils.addEvents("auto_bc_push_click_detail");
            mType = null;
        }
    }

    private void initView() {
        navBarLayout.setVisibility(View.GONE);
        mScrollView = (RecyclerScrollview) findViewById(R.id.scroll_view);
        // Lets the scroll view take focus before its children, so a child list does not grab focus
        // and scroll the page away from the top.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();

        mHeaderView = (View) findViewById(R.id.header_view);
        mAutoBanner = (BannerGalleryView) mHeaderView.findViewById(R.id.auto_Banner);
        // Banner height is two thirds of the screen width, for example 1080 px wide gives 720 px.
        mAutoBanner.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(this) * 2 / 3;
        mAutoBanner.getPagercontrol().setCircleRadius(3);
        mAutoBanner.getPagercontrol().setPageWidth(5);
        mAutoBanner.getPagercontrol().setBarColor(0xffbbbbbc);
        mAutoBanner.getPagercontrol().setHighlightColor(0xfffdd601);
        mCarName = (TextView) mHeaderView.findViewById(R.id.car_name);
        mSummary = (TextView) mHeaderView.findViewById(R.id.summary);
        mSellerPrice = (TextView) mHeaderView.findViewById(R.id.quoted_price);
        mSellerPriceUnit = (TextView) mHeaderView.findViewById(R.id.quoted_price_unit);
        mSellerPriceUnit.setText(Html.fromHtml(getString(R.string.quoted_price_unit)));
        mMerchantPrice = (TextView) mHeaderView.findViewById(R.id.guide_price);
        mOfferNum = (TextView) mHeaderView.findViewById(R.id.offer_num);
        mDesc = (TextView) mHeaderView.findViewById(R.id.desc);
        mLoan = (TextView) mHeaderView.findViewById(R.id.loan);

        mTabView = (TabView) findViewById(R.id.tab_view);
        mTabView.setRatio(0.5f);
        // Keeps up to four neighbouring pages alive, so all four fragments are kept once built and
        // their fields stay usable.
        mTabView.setOffscreenPageLimit(4);
        mTabView.setMarginTop(0);
        mTabView.setTopDivider(true);
        mTabView.setIndicatorColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        mTabView.setNormalColor(getResources().getColor(R.color._8c8c8c));
        // Each getItem call stores the new fragment in its field, so the other methods can reach
        // the fragments only after this runs for each position.
        mTabView.setAdapter(getSupportFragmentManager(), new TabViewAdapter() {
            @Override
            public String[] getTitles() {
                return mTitles;
            }

            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = mAutoSellListFragment = new AutoStickySellListFragment();
                        break;
                    case 1:
                        fragment = mAutoPraiseListFragment = AutoStickyPraiseListFragment.newInstance(mId);
                        break;
                    case 2:
                        fragment = mAutoInfoListFragment = AutoStickyInfoListFragment.newInstance(mId);
                        break;
                    case 3:
                        fragment = mAutoConfigureListFragment = AutoConfigureListFragment.newInstance(mId, true);
                        break;
                }
                return fragment;
            }
        });
        // Posted so it runs after layout, when the content area has its real height; the tab view
        // is then made exactly one screen tall.
        mTabView.post(new Runnable() {
            @Override
            public void run() {
                mTabView.getLayoutParams().height = findViewById(android.R.id.content).getHeight();
            }
        });

        mTopLayout = (ViewGroup) findViewById(R.id.top_layout);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mTopLayout.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        // The top bar starts with a fully transparent background, and its title text is also made
        // fully transparent.
        mTopLayout.getBackground().setAlpha(0);
        mTopTxt = (TextView) findViewById(R.id.top_tv);
        mTopTxt.setTextColor(Color.argb(0, 0, 0, 0));

        mTopLeftImg = (ImageView) findViewById(R.id.top_left_img);
        mCollect = (ImageView) findViewById(R.id.top_collect_img);
        mShare = (ImageView) findViewById(R.id.top_share_img);

        mTabLayout = (ViewGroup) findViewById(R.id.tab_layout);
        // Also posted until after layout, so the tab layout is sized to the measured content
        // height.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.getLayoutParams().height = findViewById(android.R.id.content).getHeight();
            }
        });

        mTabTopLayout = findViewById(R.id.tab_top_layout);
        mCarTitle = (TextView) findViewById(R.id.car_title);
        mStickyLeftImg = (ImageView) findViewById(R.id.left_img);

        setListener();
    }

    /**
     * Routes all clicks through mOnClickListener; the scroll listener is what triggers sticky
     * mode.
     */
    private void setListener() {
        mTabView.setOnPageChangeListener(mOnPageChangeListener);
        mTabView.setOnLeftPageEndListener(mOnLeftPageEndListener);
        mScrollView.setOnScrollListener(mOnScrollListener);
        mTopLeftImg.setOnClickListener(mOnClickListener);
        mCollect.setOnClickListener(mOnClickListener);
        mShare.setOnClickListener(mOnClickListener);
        mStickyLeftImg.setOnClickListener(mOnClickListener);


        mLoan.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        // Checked before the id test, so it is set even when the activity finishes right away.
        mIsEmpty = AutoApplication.getAutoApplication().getActivityList().size() == 1;
        mId = getIntent().getStringExtra("id");
        // No id means nothing can be loaded; the return skips EventBus registration and the detail
        // request.
        if (StringUtil.isEmpty(mId)) {
            finish();
            return;
        }
        mContext = this;
        mType = getIntent().getStringExtra("type");
        mTitles = new String[4];
        mTitles[0] = getString(R.string.auto_bargain);
        mTitles[1] = getString(R.string.auto_praise);
        mTitles[2] = getString(R.string.auto_info);
        mTitles[3] = getString(R.string.auto_configuration);
        mCommentList = new ArrayList();

        // Registered here to receive AutoUserEvent in onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        AutoBuyDetailController.getInstance().requestDetail(mId, mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        // Retry after a network error repeats the initial request with the same loading handler.
        AutoBuyDetailController.getInstance().requestDetail(mId, mLoadingResponseHandler);
    }

    /**
     * Handles the first detail load: it stores the item for the click and favorite code, then
     * fills the banner, the header text and the sell list.
     */
    private LoadingResponseHandler<AutoBuyParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoBuyParser>(this) {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            AutoBuyItem autoBuyItem = response.getAutoBuyItem();
            mAutoBuyItem = autoBuyItem;
            setFocusAdapter(autoBuyItem);
            setCarInfo(autoBuyItem);
            setSellAdapter(autoBuyItem);
        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The top-left image finishes the activity whether or not data has loaded; the ids in
            // the switch below are acted on only once mAutoBuyItem is set.
            if (v == mTopLeftImg) {
                finish();
            }
            if (mAutoBuyItem != null) {
                switch (v.getId()) {
                    case R.id.left_img:
                        back();
                        break;
                    case R.id.top_collect_img:
                        collect();
                        break;
                    case R.id.top_share_img:
                        UmengShareUtils.shareActivity(mAutoBuyItem.getShareItem(), mId, "1");
                        StatisticsUtils.addEvents("auto_bc_detail_share_click");
                        break;
                    case R.id.loan:
                        IntentUtils.intentToAutoLoanAct(mContext, mId, mAutoBuyItem.getCar_title());
                        break;
                }
            }
        }
    };

    private CustomScrollView.OnScrollListener mOnScrollListener = new CustomScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            // Exact equality: sticky mode starts only when the scroll offset lands on the header
            // height, for example scrollY 600 with a 600 px header.
            if (scrollY == mHeaderView.getHeight()) {
                sticky();
            }
        }
    };

    TabViewPagerIndicator.OnPageChangeListener mOnPageChangeListener = new TabViewPagerIndicator.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

        }
    };

    TabViewPagerIndicator.OnLeftPageEndListener mOnLeftPageEndListener = new TabViewPagerIndicator.OnLeftPageEndListener() {
        @Override
        public void onLeftPageEnd() {
            // A swipe past the first tab leaves sticky mode; when not sticky it does nothing.
            if (mSticky) {
                back();
            }
        }
    };

    /**
     * On a successful add, the local flag is set to "1" instead of reloading the detail, so later
     * clicks in collect() send a cancel.
     */
    SubmitResponseHandler<BaseParser> mFavoriteSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            // 手动改变收藏状态
            mAutoBuyItem.setIsAddFavorite("1");

            mCollect.setImageResource(R.drawable.ic_car_collect_selected);
            ToastUtils.showToast(R.string.collect_success);

            EventBus.getDefault().post(new AutoFavoriteEvent());
            StatisticsUtils.addEvents("auto_bc_detail_collect_click");
        }
    };
    /**
     * On a successful cancel, the local flag is set back to "0", so the next collect() adds the
     * favorite again.
     */
    SubmitResponseHandler<BaseParser> mFavoriteCancelSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            // 手动改变收藏状态
            mAutoBuyItem.setIsAddFavorite("0");

            mCollect.setImageResource(R.drawable.ic_car_collect);
            ToastUtils.showToast(R.string.collect_cancel_success);

            EventBus.getDefault().post(new AutoFavoriteCancelEvent());
            StatisticsUtils.addEvents("auto_bc_detail_collect_cancel");
        }
    };

    /**
     * Used after a request code 6 result: it replaces mAutoBuyItem with a fresh load, so the
     * favorite icon matches the logged-in user.
     */
    private BaseResponseHandler<AutoBuyParser> mLoginResponseHandler = new BaseResponseHandler<AutoBuyParser>() {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            mAutoBuyItem = response.getAutoBuyItem();
            int stringId = "1".equals(mAutoBuyItem.getIsAddFavorite()) ?
                    R.drawable.ic_car_collect_selected : R.drawable.ic_car_collect;
            mCollect.setImageResource(stringId);
        }
    };

    /**
     * Used after the login started by collect(): it reloads the detail for the now logged-in user
     * and shows the favorite state. If it is still "0", it sends the add request that the login
     * interrupted; if it is already "1", only the icon changes.
     */
    private BaseResponseHandler<AutoBuyParser> mFavoriteResponseHandler = new BaseResponseHandler<AutoBuyParser>() {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            mAutoBuyItem = response.getAutoBuyItem();
            int stringId = "1".equals(mAutoBuyItem.getIsAddFavorite()) ?
                    R.drawable.ic_car_collect_selected : R.drawable.ic_car_collect;
            mCollect.setImageResource(stringId);
            if ("0".equals(mAutoBuyItem.getIsAddFavorite())) {
                AutoFavoriteController.getInstance().requestFavorite(mId, "1"
                        , mFavoriteSubmitResponseHandler, FAVORITE_TAG);
            }
        }
    };

    private void setFocusAdapter(AutoBuyItem autoBuyItem) {
        //焦点图
        List<FocusItem> focusList = autoBuyItem.getFocusList();
        // The banner is left untouched when the list is null or empty, which also avoids the
        // division by the list size below.
        if (focusList != null && focusList.size() > 0) {
            FocusAdapter adapter = new FocusAdapter(mContext, focusList);
            mAutoBanner.setAdapter(adapter);
            mAutoBanner.setNumPages(focusList.size());
            // Starts far from index 0 so the gallery can scroll both ways. The index is a multiple
            // of the size, so the first image shows. The multiplier is capped so the product stays
            // within half the int range, leaving room to scroll forward, for long lists.
            mAutoBanner.getImggallery().setSelection(focusList.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / focusList.size()));
            // Auto-scroll starts only after the adapter and page count are set.
            mAutoBanner.startAutoScroll(3000);
        }
    }

    private void setCarInfo(AutoBuyItem autoBuyItem) {
        mCarName.setText(autoBuyItem.getCar_title());
        mSummary.setText(autoBuyItem.getSummary());
        String sellerPrice = autoBuyItem.getSeller_price();
        // The quoted_price format string takes the seller price and the merchant price; the spans
        // below assume the seller price starts at index 4.
        String sellerPriceText = String.format(getString(R.string.quoted_price), autoBuyItem.getSeller_price(), autoBuyItem.getMerchant_price());
        SpannableString spannableString = new SpannableString(sellerPriceText);
        // Styles one character before the price, the price itself and one character after. For
        // seller price "12.5" (length 4): index 3 to 4 gets the small style, 4 to 8 the large one,
        // and 8 to 9 the small one again.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.thirteen_statistics_text),
                3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.twenty_one_statistics_text),
                4, 4 + sellerPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.thirteen_statistics_text),
                4 + sellerPrice.length(), 5 + sellerPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSellerPrice.setText(spannableString, TextView.BufferType.SPANNABLE);
        mMerchantPrice.setText(String.format(getString(R.string.auto_guide_price), autoBuyItem.getMerchant_price()));
        mOfferNum.setText(Html.fromHtml(String.format(getString(R.string.offer_num), autoBuyItem.getOffer_num())));
        String desc = autoBuyItem.getDesc();
        // An empty description leaves mDesc showing whatever it already had.
        if (!StringUtil.isEmpty(desc)) {
            mDesc.setText(Html.fromHtml(desc));
        }
        // Despite the name, this holds a drawable id: the selected icon only when the flag is
        // exactly "1".
        int stringId = "1".equals(autoBuyItem.getIsAddFavorite()) ?
                R.drawable.ic_car_collect_selected : R.drawable.ic_car_collect;
        mCollect.setImageResource(stringId);

        mCarTitle.setText(autoBuyItem.getCar_title());

        // The loan entry becomes visible only after the data has loaded, which matches the click
        // handler ignoring it until then.
        mLoan.setVisibility(View.VISIBLE);
    }

    private void setSellAdapter(AutoBuyItem autoBuyItem) {
        // If the sell tab has not been built yet, the sell list from this response is not passed
        // on here.
        if (mAutoSellListFragment != null) {
            mAutoSellListFragment.notifyDataSetChanged(autoBuyItem.getSellList());
        }
    }

    private void collect() {
        // A cancel is sent without a login check; only adding a favorite needs a user.
        if ("1".equals(mAutoBuyItem.getIsAddFavorite())) {
            AutoFavoriteCancelController.getInstance().requestFavorite(mId, "1"
                    , mFavoriteCancelSubmitResponseHandler, FAVORITE_CANCEL_TAG);
        } else {
            if (AutoApplication.getAutoApplication().getUserModel() == null) {
                // Starts login with request code FAVORITE; the add is finished in onActivityResult
                // through mFavoriteResponseHandler.
                IntentUtils.intentToMineLoginAct(this, FAVORITE);
            } else {
                AutoFavoriteController.getInstance().requestFavorite(mId, "1"
                        , mFavoriteSubmitResponseHandler, FAVORITE_TAG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored. FAVORITE reloads the detail and finishes the favorite;
        // code 6 opens the stored user's profile if any, then refreshes the detail through
        // mLoginResponseHandler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FAVORITE:
                    AutoBuyDetailController.getInstance().requestDetail(mId, mFavoriteResponseHandler);
                    break;
                case 6:
                    if (mUserItem != null) {
                        IntentUtils.intentToPersonsInfoAct(mContext, mUserItem.getIm_uid());
                    }
                    AutoBuyDetailController.getInstance().requestDetail(mId, mLoginResponseHandler);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While sticky, the back key returns to the header view and is consumed instead of closing
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSticky) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void sticky() {
        mSticky = true;
        // Stops the outer view from scrolling, so gestures go to the tab lists, and enables
        // pull-to-refresh in each of the four fragments.
        mScrollView.setScroll(false);
        mTabTopLayout.setVisibility(View.VISIBLE);
        mAutoSellListFragment.setRefreshable(true);
        mAutoPraiseListFragment.setRefreshable(true);
        mAutoInfoListFragment.setRefreshable(true);
        mAutoConfigureListFragment.setRefreshable(true);

        // If the tab top bar has not been measured yet its height reads 0, so 43 dp is used
        // instead. The tab view then takes the rest of the content area, for example 1800 - 129 =
        // 1671 px.
        int tabHeight = mTabTopLayout.getHeight() == 0 ?
                DensityUtil.dip2px(mContext, 43) : mTabTopLayout.getHeight();
        mTabView.getLayoutParams().height = findViewById(android.R.id.content).getHeight() - tabHeight;
    }

    private void back() {
        mSticky = false;
        // Undoes sticky(): the header is shown again, the tab top bar is hidden and the tab view
        // goes back to full content height before the outer scroll is re-enabled and scrolled to
        // the top.
        mHeaderView.setVisibility(View.VISIBLE);
        mTabTopLayout.setVisibility(View.GONE);
        mTabView.getLayoutParams().height = findViewById(android.R.id.content).getHeight();
        mScrollView.setScroll(true);
        mScrollView.smoothScrollTo(0, 0);
        mScrollView.requestFocus();
        // Every list is reset to its first item now and again after the scroll view's next pass,
        // so the lists are at the top once the layout has settled.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mAutoSellListFragment.setSelection(0);
                mAutoPraiseListFragment.setSelection(0);
                mAutoInfoListFragment.setSelection(0);
                mAutoConfigureListFragment.setSelection(0);
            }
        });
        mAutoSellListFragment.setSelection(0);
        mAutoSellListFragment.setRefreshable(false);
        mAutoPraiseListFragment.setSelection(0);
        mAutoPraiseListFragment.setRefreshable(false);
        // Only these last two fragments are null-checked before use here.
        if (mAutoInfoListFragment != null) {
            mAutoInfoListFragment.setSelection(0);
            mAutoInfoListFragment.setRefreshable(false);
        }
        if (mAutoConfigureListFragment != null) {
            mAutoConfigureListFragment.setSelection(0);
            mAutoConfigureListFragment.setRefreshable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Reopens the main screen when this page was opened with no other activity in the list.
        if (mIsEmpty) {
            NotificationUtils.startMainActivity(this);
        }
    }

    /**
     * Called on the main thread by EventBus for each AutoUserEvent; it keeps the event's user for
     * the request code 6 result.
     */
    public void onEventMainThread(AutoUserEvent autoUserEvent) {
        mUserItem = autoUserEvent.getUserItem();
    }
}
