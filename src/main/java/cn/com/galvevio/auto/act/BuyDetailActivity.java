/*
 * Shows the detail screen for one car listing whose id comes from the "id" intent extra. It
 * requests the detail, then fills a banner, a price header and a four-tab pager from the response.
 * Two copies of the tab pager exist: one scrolls with the header, and a sticky copy appears once
 * the scroll passes the header height plus 14dp. Page selection is mirrored between the two
 * copies, and back() scrolls to the top and hides the sticky copy again. Favorite toggling goes
 * through controllers; a logged-out user is sent to login and the favorite is retried in
 * onActivityResult. The activity is registered on EventBus from initData until onDestroy.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.com.galvevio.auto.data.AutoPraiseItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteCancelEvent;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteEvent;
import cn.com.galvevio.auto.eventbus.event.AutoUserEvent;
import cn.com.galvevio.auto.frag.AutoConfigureListFragment;
import cn.com.galvevio.auto.frag.AutoInfoListFragment;
import cn.com.galvevio.auto.frag.AutoPraiseListFragment;
import cn.com.galvevio.auto.frag.AutoSellListFragment;
import cn.com.galvevio.auto.frag.AutoStickyInfoListFragment;
import cn.com.galvevio.auto.frag.AutoStickyPraiseListFragment;
import cn.com.galvevio.auto.frag.AutoStickySellListFragment;
import cn.com.galvevio.auto.frag.BaseFragment;
import cn.com.galvevio.auto.parser.AutoBuyParser;
import cn.com.galvevio.auto.parser.AutoInfoParser;
import cn.com.galvevio.auto.parser.AutoPraiseParser;
import cn.com.galvevio.auto.parser.ConfigureListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengShareUtils;
import cn.com.galvevio.auto.view.CustomScrollView;
import cn.com.galvevio.auto.view.ScrollTabView;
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

public class BuyDetailActivity extends BaseActivity {
    private BannerGalleryView mAutoBanner;
    private TextView mCarName;
    private TextView mSummary;
    private TextView mDesc;
    private TextView mSellerPrice;
    private TextView mSellerPriceUnit;
    private TextView mMerchantPrice;
    private TextView mOfferNum;
    private ImageView mTopLeftImg;
    private ImageView mCollect;
    private ImageView mShare;
    private View mStickyLayout;
    private TextView mCarTitle;
    private ImageView mStickyLeftImg;
    private ScrollTabView mTabView;
    private TabView mStickyTabView;
    private TextView mTopTxt;
    private CustomScrollView mScrollView;
    private View mHeaderView;
    private ViewGroup mTopLayout;
    private View mRootView;
    /**
     * Each fragment field is assigned only when the matching adapter's getItem creates that page,
     * so it stays null until the pager builds it and is replaced if getItem runs again.
     */
    private AutoSellListFragment mAutoSellListFragment;
    private AutoStickySellListFragment mStickyAutoSellListFragment;
    private AutoPraiseListFragment mAutoPraiseListFragment;
    private AutoStickyPraiseListFragment mStickyAutoPraiseListFragment;
    private AutoInfoListFragment mAutoInfoListFragment;
    private AutoStickyInfoListFragment mStickyAutoInfoListFragment;
    private AutoConfigureListFragment mAutoConfigureListFragment;
    private AutoConfigureListFragment mStickyAutoConfigureListFragment;
    /**
     * Created empty in initData and passed to both praise fragments, so both hold the same list
     * instance.
     */
    private List<AutoCommentListItem.CommentItem> mCommentList;

    /**
     * Holds four titles whose indexes match the getItem positions 0 to 3 in both adapters.
     */
    private String[] mTitles;
    /**
     * Latest detail from the server, or null until the first successful response; click actions
     * other than the top-left button are ignored while it is null.
     */
    private AutoBuyItem mAutoBuyItem;
    private String mId;

    public static final String FAVORITE_TAG = "favorite";
    public static final String FAVORITE_CANCEL_TAG = "favorite_cancel";

    /**
     * Request code used when sending a logged-out user to login from collect(); onActivityResult
     * matches on it to resume the favorite flow.
     */
    private static final int FAVORITE = 8;

    /**
     * Set by back() so that onScroll does not show the sticky layout again while the smooth scroll
     * to the top passes the threshold; onScroll clears it once scrollY drops below the threshold.
     */
    private boolean mBack;

    private Context mContext;

    /**
     * User item delivered by AutoUserEvent; it is read in onActivityResult for request code 6.
     */
    private AutoCommentListItem.CommentItem mUserItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_detail_activity);
        // initData must run before initView because the tab adapters read mId, mTitles and
        // mCommentList when they build pages.
        initData();
        initView();
    }

    private void initView(){
        // The base navigation bar is hidden; this screen uses its own top_layout bar instead.
        navBarLayout.setVisibility(View.GONE);
        mRootView = (ViewGroup)findViewById(R.id.root_view);
        mScrollView = (CustomScrollView) findViewById(R.id.scroll_view);
        // Letting the scroll view take focus before its children and requesting focus on it keeps
        // focus on the scroll view itself rather than on a child view.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();

        mHeaderView = findViewById(R.id.header_view);
        mAutoBanner = (BannerGalleryView) mHeaderView.findViewById(R.id.auto_Banner);
        // Banner height is two thirds of the screen width, for example 720px on a 1080px-wide
        // screen.
        mAutoBanner.getLayoutParams().height = (PhoneInfoUtils.getScreenWidth(this) * 2 / 3);
        mAutoBanner.getPagercontrol().setCircleRadius(3);
        mAutoBanner.getPagercontrol().setPageWidth(5);
        mAutoBanner.getPagercontrol().setBarColor(0xffbbbbbc);
        mAutoBanner.getPagercontrol().setHighlightColor(0xfffdd601);

        mCarName = (TextView) mHeaderView.findViewById(R.id.car_name);
        mSummary = (TextView) mHeaderView.findViewById(R.id.summary);

        mSellerPrice = (TextView)mHeaderView.findViewById(R.id.quoted_price);
        mSellerPriceUnit = (TextView)mHeaderView.findViewById(R.id.quoted_price_unit);
        mSellerPriceUnit.setText(Html.fromHtml(getString(R.string.quoted_price_unit)));
        mMerchantPrice = (TextView)mHeaderView.findViewById(R.id.guide_price);
        mOfferNum = (TextView)mHeaderView.findViewById(R.id.offer_num);
        mDesc = (TextView) mHeaderView.findViewById(R.id.desc);

        mTabView = (ScrollTabView) findViewById(R.id.tab_view);
        mTabView.setRatio(0.5f);
        // A limit of 4 with four tabs keeps every page alive once created, so the stored fragment
        // references stay in use.
        mTabView.setOffscreenPageLimit(4);
        mTabView.setAdapter(getSupportFragmentManager(), new TabViewAdapter() {

            @Override
            public Fragment getItem(int position) {
                // Positions outside 0 to 3 return null.
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        mAutoSellListFragment = new AutoSellListFragment();
                        fragment = mAutoSellListFragment;
                        break;
                    case 1:
                        mAutoPraiseListFragment = new AutoPraiseListFragment(mId,mCommentList);
                        fragment = mAutoPraiseListFragment;
                        break;
                    case 2:
                        mAutoInfoListFragment = new AutoInfoListFragment(mId);
                        fragment = mAutoInfoListFragment;
                        break;
                    case 3:
                        // The false flag marks the non-sticky configure list; the sticky adapter
                        // passes true.
                        mAutoConfigureListFragment = new AutoConfigureListFragment(mId,false);
                        fragment = mAutoConfigureListFragment;
                        break;
                }

                return fragment;
            }

            @Override
            public String[] getTitles() {
                return mTitles;
            }
        });

        mTopLayout = (ViewGroup)findViewById(R.id.top_layout);
        mTopLayout = (RelativeLayout)findViewById(R.id.top_layout);
        mTopLayout.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        // The bar starts with a yellow background at alpha 0, and the title text is also fully
        // transparent.
        mTopLayout.getBackground().setAlpha(0);

        mTopTxt = (TextView)findViewById(R.id.top_tv);
        mTopTxt.setTextColor(Color.argb(0, 0, 0, 0));
        mTopLeftImg = (ImageView)findViewById(R.id.top_left_img);
        mCollect = (ImageView)findViewById(R.id.top_collect_img);
        mShare = (ImageView)findViewById(R.id.top_share_img);

        mStickyLayout = findViewById(R.id.sticky_layout);
        mCarTitle = (TextView)findViewById(R.id.car_title);
        mStickyLeftImg = (ImageView)findViewById(R.id.sticky_left_img);

        mStickyTabView = (TabView)findViewById(R.id.sticky_tab_view);
        mStickyTabView.setRatio(0.5f);
        mStickyTabView.setMarginTop(0);
        mStickyTabView.setTopDivider(true);
        mStickyTabView.setBottomDivider(true);
        // The sticky pager is set up like the main one but with top and bottom dividers and no top
        // margin.
        mStickyTabView.setOffscreenPageLimit(4);
        mStickyTabView.setAdapter(getSupportFragmentManager(), new TabViewAdapter() {

            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        mStickyAutoSellListFragment = new AutoStickySellListFragment();
                        fragment = mStickyAutoSellListFragment;
                        break;
                    case 1:
                        mStickyAutoPraiseListFragment = new AutoStickyPraiseListFragment(mId, mCommentList);
                        fragment = mStickyAutoPraiseListFragment;
                        break;
                    case 2:
                        mStickyAutoInfoListFragment = new AutoStickyInfoListFragment(mId);
                        fragment = mStickyAutoInfoListFragment;
                        break;
                    case 3:
                        mStickyAutoConfigureListFragment = new AutoConfigureListFragment(mId, true);
                        // Only the sticky configure fragment is given setHeader(true).
                        mStickyAutoConfigureListFragment.setHeader(true);
                        fragment = mStickyAutoConfigureListFragment;
                        break;
                }


                return fragment;
            }

            @Override
            public String[] getTitles() {
                return mTitles;
            }
        });
        // Listeners are attached last because every view they reference must already be found.
        setListener();
    }

    private void setListener(){
        mTabView.setOnPageChangeListener(mOnPageChangeListener);
        mStickyTabView.setOnPageChangeListener(mOnStickyPageChangeListener);
        mScrollView.setOnScrollListener(mOnScrollListener);
        mTopLeftImg.setOnClickListener(mOnClickListener);
        mCollect.setOnClickListener(mOnClickListener);
        mShare.setOnClickListener(mOnClickListener);
        mStickyLeftImg.setOnClickListener(mOnClickListener);
    }

    private void initData(){
        // An empty or missing id finishes the activity, and no EventBus registration or request is
        // made.
        mId = getIntent().getStringExtra("id");
        if (StringUtil.isEmpty(mId)) {
            finish();
        } else {
            mContext = this;
            mTitles = new String[4];
            mTitles[0] = getString(R.string.auto_bargain);
            mTitles[1] = getString(R.string.auto_praise);
            mTitles[2] = getString(R.string.auto_info);
            mTitles[3] = getString(R.string.auto_configuration);
            mCommentList = new ArrayList<>();
            // Registration is needed to receive AutoUserEvent in onEventMainThread; onDestroy
            // unregisters it.
            EventBus.getDefault().register(this);
            // The result arrives in mLoadingResponseHandler, which fills the banner, header and
            // sell lists.
            AutoBuyDetailController.getInstance().requestDetail(mId,mLoadingResponseHandler);
        }
    }

    private BaseResponseHandler<ConfigureListParser> mConfigureResponseHandler = new BaseResponseHandler<ConfigureListParser>() {
        @Override
        public void onSuccessPostExecute(ConfigureListParser response) {
            response.getConfigureListItem().getConfigureList();
        }
    };

    private BaseResponseHandler<AutoInfoParser> mInfoResponseHandler = new BaseResponseHandler<AutoInfoParser>() {

        @Override
        public void onSuccessPostExecute(AutoInfoParser response) {
            super.onSuccessPostExecute(response);
            response.getAutoInfoItem();

        }
    };

    private LoadingResponseHandler<AutoBuyParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoBuyParser>(this) {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            AutoBuyItem autoBuyItem = response.getAutoBuyItem();
            // Stored before the views are filled, so the click and favorite handlers can use it
            // from this point on.
            mAutoBuyItem = autoBuyItem;

            setFocusAdapter(autoBuyItem);
            setCarInfo(autoBuyItem);
            // Only sell fragments the pagers have already created receive the list; null fragments
            // are skipped.
            setSellAdapter(autoBuyItem);
        }
    };


    private void setFocusAdapter(AutoBuyItem autoBuyItem){
        List<FocusItem> focusList = autoBuyItem.getFocusList();
        // A null or empty focus list leaves the banner without an adapter and without auto scroll.
        if(focusList != null && focusList.size() > 0) {
            FocusAdapter adapter = new FocusAdapter(mContext,focusList);
            mAutoBanner.setAdapter(adapter);
            mAutoBanner.setNumPages(focusList.size());
            // The start position is a multiple of the list size far from zero, capped so the
            // product stays within int range. With 3 items, Integer.MAX_VALUE / 2 / 3 is
            // 357913941, the min picks 100000000, and the selection is 300000000. With 30 items,
            // the cap 35791394 wins and the selection is 1073741820.
            mAutoBanner.getImggallery().setSelection(focusList.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / focusList.size()));
            // Starts automatic paging with a 3000 ms interval.
            mAutoBanner.startAutoScroll(3000);
        }
    }

    private void setCarInfo(AutoBuyItem autoBuyItem){
        mCarName.setText(autoBuyItem.getCar_title());
        mSummary.setText(autoBuyItem.getSummary());

        String sellerPrice = autoBuyItem.getSeller_price();
        // The text is formatted from both the seller and merchant prices. The span offsets assume
        // the seller price starts at index 4 of the result. Character 3 and the single character
        // after the price get the 13 style, and the price itself gets the 21 style. For a price of
        // "12.5" (length 4), the spans are [3,4), [4,8) and [8,9).
        String text = String.format(getString(R.string.quoted_price), autoBuyItem.getSeller_price(), autoBuyItem.getMerchant_price());
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.thirteen_statistics_text), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.twenty_one_statistics_text), 4, 4 + sellerPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.thirteen_statistics_text), 4 + sellerPrice.length(), 5 + sellerPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSellerPrice.setText(spannableString, TextView.BufferType.SPANNABLE);


        mMerchantPrice.setText(String.format(getString(R.string.auto_guide_price), autoBuyItem.getMerchant_price()));
        mOfferNum.setText(Html.fromHtml(String.format(getString(R.string.offer_num), autoBuyItem.getOffer_num())));

        String desc = autoBuyItem.getDesc();
        // An empty description leaves whatever text the layout already shows.
        if (!StringUtil.isEmpty(desc)){
            mDesc.setText(Html.fromHtml(desc));
        }


        // The value "1" means the listing is already a favorite; any other value shows the
        // unselected icon.
        int resId = "1".equals(autoBuyItem.getIsAddFavorite()) ?
                R.drawable.ic_auto_collect_selected : R.drawable.ic_car_collect;
        mCollect.setImageResource(resId);
        mCarTitle.setText(autoBuyItem.getCar_title());

    }

    private void setSellAdapter(AutoBuyItem autoBuyItem){
        if (mAutoSellListFragment != null){
            mAutoSellListFragment.notifyDataSetChanged(autoBuyItem.getSellList());
        }

        if (mStickyAutoSellListFragment != null){
            mStickyAutoSellListFragment.notifyDataSetChanged(autoBuyItem.getSellList());
        }
    }

    private BaseResponseHandler<AutoPraiseParser> mAutoPraiseResponseHandler = new BaseResponseHandler<AutoPraiseParser>() {

        @Override
        public void onSuccessPostExecute(AutoPraiseParser response) {

            AutoPraiseItem autoPraiseItem = response.getAutoPraiseItem();
            mAutoPraiseListFragment.setItem(autoPraiseItem);
            mStickyAutoPraiseListFragment.setItem(autoPraiseItem);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The top-left button finishes the activity even before detail has loaded. Its id
            // matches no case below, so nothing else runs for it.
            if (v == mTopLeftImg) {
                finish();
            }
            if (mAutoBuyItem != null) {
                switch (v.getId()) {
                    case R.id.top_share_img:
                        // Sends the listing's share item with the id and the type value "1", then
                        // records a statistics event.
                        UmengShareUtils.shareActivity(mAutoBuyItem.getShareItem(), mId, "1");
                        StatisticsUtils.addEvents("auto_bc_detail_share_click");
                        break;
                    case R.id.top_collect_img:
                        collect();
                        break;
                    case R.id.sticky_left_img:
                        back();
                        break;
                }
            }
        }
    };

    private void collect() {
        // An existing favorite is cancelled without a login check. Adding one requires a user
        // model, and without one the login screen is opened with request code FAVORITE.
        if ("1".equals(mAutoBuyItem.getIsAddFavorite())) {
            AutoFavoriteCancelController.getInstance().requestFavorite(mId, "1", mFavoriteCancelSubmitResponseHandler, FAVORITE_CANCEL_TAG);
        } else {
            if (AutoApplication.getAutoApplication().getUserModel() == null) {
                IntentUtils.intentToMineLoginAct(this, FAVORITE);
            } else {
                AutoFavoriteController.getInstance().requestFavorite(mId, "1", mFavoriteSubmitResponseHandler, FAVORITE_TAG);
            }
        }
    }

    private CustomScrollView.OnScrollListener mOnScrollListener = new CustomScrollView.OnScrollListener() {

        @Override
        public void onScroll(int scrollY) {
            // Threshold is the header height plus 14dp. For example, with a 600px header at
            // density 3, that is 600 + 42 = 642px.
            if (mBack
                    && scrollY < mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14)) {
                mBack = false;
            }

            if (!mBack) {
                // Once past the threshold with the sticky layout hidden, it shows the sticky copy,
                // moves it to the main pager's tab and snaps the scroll to exactly the threshold.
                if (scrollY > mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14)
                        && mStickyLayout.getVisibility() == View.INVISIBLE) {
                    mStickyLayout.setVisibility(View.VISIBLE);
                    mStickyTabView.setCurrentItem(mTabView.getCurrentItem());
                    mScrollView.smoothScrollTo(0, mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14));
                }
            }
        }
    };

    TabViewPagerIndicator.OnPageChangeListener mOnPageChangeListener = new TabViewPagerIndicator.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the sticky pager on the same tab as the main pager; the listener below does
            // the reverse.
            mStickyTabView.setCurrentItem(position);

        }
    };

    TabViewPagerIndicator.OnPageChangeListener mOnStickyPageChangeListener = new TabViewPagerIndicator.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mTabView.setCurrentItem(position);
        }
    };

    /**
     * On success, marks the item as favorited locally, swaps the icon, shows a toast, posts
     * AutoFavoriteEvent for other subscribers and records a statistics event.
     */
    SubmitResponseHandler<BaseParser> mFavoriteSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            mAutoBuyItem.setIsAddFavorite("1");
            mCollect.setImageResource(R.drawable.ic_auto_collect_selected);
            ToastUtils.showToast(R.string.collect_success);
            EventBus.getDefault().post(new AutoFavoriteEvent());
            StatisticsUtils.addEvents("auto_bc_detail_collect_click");
        }
    };
    /**
     * Mirror of the add handler: sets "0", restores the plain icon, shows the cancel toast and
     * posts AutoFavoriteCancelEvent.
     */
    SubmitResponseHandler<BaseParser> mFavoriteCancelSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            mAutoBuyItem.setIsAddFavorite("0");
            mCollect.setImageResource(R.drawable.ic_car_collect);
            ToastUtils.showToast(R.string.collect_cancel_success);
            EventBus.getDefault().post(new AutoFavoriteCancelEvent());
            StatisticsUtils.addEvents("auto_bc_detail_collect_cancel");
        }
    };

    /**
     * Used after request code 6 to reload the detail; it replaces mAutoBuyItem and refreshes only
     * the favorite icon.
     */
    private BaseResponseHandler<AutoBuyParser> mLoginResponseHandler = new BaseResponseHandler<AutoBuyParser>() {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            mAutoBuyItem = response.getAutoBuyItem();
            int resId = "1".equals(mAutoBuyItem.getIsAddFavorite()) ?
                    R.drawable.ic_auto_collect_selected : R.drawable.ic_car_collect;
            mCollect.setImageResource(resId);
        }
    };

    /**
     * Used after returning from login for a favorite. It reloads the detail, and if the listing is
     * still "0" it submits the favorite the user asked for. If it is already "1", nothing is
     * submitted.
     */
    private BaseResponseHandler<AutoBuyParser> mFavoriteResponseHandler = new BaseResponseHandler<AutoBuyParser>() {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            mAutoBuyItem = response.getAutoBuyItem();
            int resId = "1".equals(mAutoBuyItem.getIsAddFavorite()) ?
                    R.drawable.ic_auto_collect_selected : R.drawable.ic_car_collect;
            mCollect.setImageResource(resId);
            if ("0".equals(mAutoBuyItem.getIsAddFavorite())) {
                AutoFavoriteController.getInstance().requestFavorite(mId, "1", mFavoriteSubmitResponseHandler, FAVORITE_TAG);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode ,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the favorite is not retried.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 6 :
                    // If an AutoUserEvent has delivered a user, opens that user's info screen by
                    // im uid, then reloads the detail.
                    if (mUserItem != null) {
                        IntentUtils.intentToPersonsInfoAct(mContext, mUserItem.getIm_uid());
                    }
                    AutoBuyDetailController.getInstance().requestDetail(mId,mLoginResponseHandler);
                    break;

                case FAVORITE :
                    AutoBuyDetailController.getInstance().requestDetail(mId,mFavoriteResponseHandler);
                    break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back while the sticky layout is visible returns to the header view instead of leaving
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mStickyLayout.getVisibility() == View.VISIBLE) {
            result = true;
            back();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void back() {
        // The flag is set before scrolling so the scroll callbacks triggered by smoothScrollTo do
        // not reopen the sticky layout.
        mBack = true;
        mScrollView.smoothScrollTo(0, 0);
        mStickyLayout.setVisibility(View.INVISIBLE);
        mStickyAutoSellListFragment.setSelection(0);
        mStickyAutoPraiseListFragment.setSelection(0);
        // The info and configure sticky fragments are checked for null so that pages not yet
        // created are skipped.
        if (mStickyAutoInfoListFragment != null) {
            mStickyAutoInfoListFragment.setSelection(0);
        }
        if (mStickyAutoConfigureListFragment != null) {
            mStickyAutoConfigureListFragment.setSelection(0);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods with this name on the main thread. It stores the user for the request
     * code 6 branch of onActivityResult.
     */
    public void onEventMainThread(AutoUserEvent event) {
        mUserItem = event.getUserItem();
    }
}
