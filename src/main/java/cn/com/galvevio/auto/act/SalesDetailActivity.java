/*
 * Shows one sales offer, loaded by the id in the launching intent's "id" extra. onCreate runs
 * initData before initView: initData reads the id, sets up the shared lists and sends the detail
 * request, and initView binds the views and builds the guess adapter over mGuessList. On success,
 * the loading handler keeps the parsed item in mSalesDetailItem and fills the banner, car and
 * seller block, guess cards and comments from it. Every click, favorite and chat action reads that
 * item. Favoriting and chatting need a logged-in user; when the login screen returns OK,
 * onActivityResult resumes the action. New comments come from the post handler or an EventBus
 * event and are inserted at the top of the shown list.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.AutoCommentListAdapter;
import cn.com.galvevio.auto.adapter.AutoGuessAdapter;
import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.controller.AutoFavoriteCancelController;
import cn.com.galvevio.auto.controller.AutoFavoriteController;
import cn.com.galvevio.auto.controller.SalesCommentPostController;
import cn.com.galvevio.auto.controller.SalesDetailController;
import cn.com.galvevio.auto.controller.UploadSmsController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.data.GuessItem;
import cn.com.galvevio.auto.data.ReputationItem;
import cn.com.galvevio.auto.data.SalesDetailItem;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteCancelEvent;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteEvent;
import cn.com.galvevio.auto.eventbus.event.CommentPostEvent;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.parser.SalesDetailParser;
import cn.com.galvevio.auto.popup.CommentPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengShareUtils;
import cn.com.galvevio.auto.view.AutoColorListView;
import cn.com.galvevio.auto.view.CustomScrollView;
import cn.com.galvevio.auto.view.GuessView;
import cn.com.galvevio.auto.view.SalesReputationView;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.BannerGalleryView;
import cn.com.galvevio.view.widgets.LinearLayoutForListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * State lives in the view fields and in mSalesDetailItem, which is null until the first detail
 * response arrives and is replaced when a reload after login succeeds.
 */
public class SalesDetailActivity extends BaseActivity {

    /**
     * Tags passed with favorite add and cancel requests so those requests can be told apart; they
     * are public so other code can use the same values.
     */
    public static final String FAVORITE_TAG = "favorite";
    public static final String FAVORITE_CANCEL_TAG = "favorite_cancel";
    /**
     * Request codes for the login screen, so onActivityResult knows whether to resume a chat or a
     * favorite.
     */
    private static final int ONLINE_CHAT = 1;
    private static final int FAVORITE = 8;
    /**
     * Prefix joined with the item's SMS text to form the title of a private chat.
     */
    private static final String CONVERSATION_TITLE = "Conversation_Sales_Title&";
    private Context mContext;

    private ViewGroup mTopLayout;
    private ImageView mTopLeftImg, mLeftImg, mTopShare, mTopCollect;
    private TextView mTopTxt;
    private BannerGalleryView mAutoBanner;
    private CustomScrollView mScrollView;
    private View mSalesLayout;
    private GuessView mGuessLayoutFirst, mGuessLayoutSecond;
    private TextView mShare, mCollect, mComment, mAllGuessLayout, mCommentFooter;
    private TextView mSellerName, mCarName, mSummary, mSellerPrice, mSellerPriceUnit;
    private TextView mMerchantPrice, mOfferTime, mScoreText, mBizName, mBizAddress;
    private ImageView mAvatarImg;
    private StarView mScoreStar;
    private SalesReputationView mSalesReputationView;
    private LinearLayoutForListView mCommentListView;
    private ViewGroup mCommentLayout, mSellerLayout, mDescLayout, mExteriorColorLayout;
    private ViewGroup mGuessLayout, mSendMessageLayout, mOnlineChatLayout, mTelephoneBargaineLayout;
    private WebView mDesc;
    private GridView mGuessGridView;
    private AutoGuessAdapter mAutoGuessAdapter;
    private CommentPopupWindow mCommentPopupWindow;
    private DisplayImageOptions mOptions;
    /**
     * Same list instance the guess grid adapter reads; setGuessInfo refills it in place, and the
     * grid's click positions index into it.
     */
    private List<GuessItem> mGuessList;
    /**
     * Backing list of the comment adapter; each insert from a post or event puts the comment first
     * and then trims the list to five.
     */
    private List<AutoCommentListItem.CommentItem> mCommentList;
    /**
     * Null until the detail loads; the click listener ignores every button except back while it is
     * null.
     */
    private SalesDetailItem mSalesDetailItem;
    private AutoColorListView mExteriorColor;
    private String mId;
    private AutoCommentListAdapter mAutoCommentListAdapter;
    private View mRootView;

    /**
     * Order matters: initData must create mGuessList before initView passes it to
     * AutoGuessAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_detail_activity);
        initData();
        initView();
    }

    /**
     * Finds and configures every view, then attaches listeners; runs once from onCreate.
     */
    private void initView() {
        navBarLayout.setVisibility(View.GONE);
        initView("");
        mRootView = findViewById(R.id.root_view);
        mScrollView = (CustomScrollView) findViewById(R.id.scroll_view);
        mSalesLayout = findViewById(R.id.sales_layout);
        mAutoBanner = (BannerGalleryView) findViewById(R.id.auto_Banner);
        // Banner height is two thirds of the screen width, multiplied before dividing; a 1080 px
        // wide screen gives 720 px.
        mAutoBanner.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(this) * 2 / 3;
        mAutoBanner.getPagercontrol().setCircleRadius(3);
        mAutoBanner.getPagercontrol().setPageWidth(5);
        mAutoBanner.getPagercontrol().setBarColor(0xffbbbbbc);//灰色
        mAutoBanner.getPagercontrol().setHighlightColor(0xfffdd601);//橘黄色
        mCarName = (TextView) findViewById(R.id.car_name);
        mSummary = (TextView) findViewById(R.id.summary);
        mSellerPrice = (TextView) findViewById(R.id.quoted_price);
        mSellerPriceUnit = (TextView) findViewById(R.id.quoted_price_unit);
        mSellerPriceUnit.setText(Html.fromHtml(getString(R.string.quoted_price_unit)));
        mMerchantPrice = (TextView) findViewById(R.id.guide_price);
        mOfferTime = (TextView) findViewById(R.id.offer_num);
        mAvatarImg = (ImageView) findViewById(R.id.avatar_img);
        mSellerLayout = (ViewGroup) findViewById(R.id.seller_layout);
        mSellerName = (TextView) findViewById(R.id.seller_name);
        mScoreText = (TextView) findViewById(R.id.score_text);
        mScoreStar = (StarView) findViewById(R.id.score_star);
        mSalesReputationView = (SalesReputationView) findViewById(R.id.sales_reputation);
        mBizName = (TextView) findViewById(R.id.biz_name);
        mBizAddress = (TextView) findViewById(R.id.biz_address);
        mExteriorColorLayout = (ViewGroup) findViewById(R.id.exterior_color_layout);
        mExteriorColor = (AutoColorListView) findViewById(R.id.exterior_color);
        mDescLayout = (ViewGroup) findViewById(R.id.desc_layout);
        mDesc = (WebView) findViewById(R.id.desc);
        // Turns on JavaScript and the wide-viewport and overview modes so description HTML is
        // scaled to fit the view's width; built-in zoom allows pinch zoom while its on-screen
        // buttons stay hidden.
        WebSettings webSettings = mDesc.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mComment = (TextView) findViewById(R.id.comment);
        mCollect = (TextView) findViewById(R.id.collect);
        mTopCollect = (ImageView) findViewById(R.id.top_collect_img);
        mShare = (TextView) findViewById(R.id.share);
        mTopShare = (ImageView) findViewById(R.id.top_share_img);
        mGuessLayout = (ViewGroup) findViewById(R.id.guess_layout);
        mGuessLayoutFirst = (GuessView) findViewById(R.id.guess_layout_first);
        mGuessLayoutSecond = (GuessView) findViewById(R.id.guess_layout_second);
        mGuessGridView = (GridView) findViewById(R.id.guess_grid_view);
        mAutoGuessAdapter = new AutoGuessAdapter(this, mGuessList);
        mGuessGridView.setAdapter(mAutoGuessAdapter);
        mAllGuessLayout = (TextView) findViewById(R.id.all_guess_layout);
        mCommentLayout = (ViewGroup) findViewById(R.id.comment_layout);
        mCommentListView = (LinearLayoutForListView) findViewById(R.id.comment_list);
        // Draws half-dp dividers between rows and also above the first and below the last row.
        mCommentListView.setDivider(getResources().getDrawable(R.color.divider));
        mCommentListView.setDividerHeight(DensityUtil.dip2px(this, 0.5f));
        mCommentListView.setTopDivider(true);
        mCommentListView.setBottomDivider(true);
        mCommentFooter = (TextView) findViewById(R.id.comment_footer);
        mTopLayout = (ViewGroup) findViewById(R.id.top_layout);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mTopLayout.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        // The top bar starts with a fully transparent yellow background, and its title text has
        // alpha 0, so neither shows over the banner at first.
        mTopLayout.getBackground().setAlpha(0);
        mTopTxt = (TextView) findViewById(R.id.top_tv);
        mTopTxt.setTextColor(Color.argb(0, 0, 0, 0));
        mTopLeftImg = (ImageView) findViewById(R.id.top_left_img);
        mLeftImg = (ImageView) findViewById(R.id.left_img);
        mSendMessageLayout = (ViewGroup) findViewById(R.id.send_message_layout);
        mOnlineChatLayout = (ViewGroup) findViewById(R.id.online_chat_layout);
        mTelephoneBargaineLayout = (ViewGroup) findViewById(R.id.telephone_bargaine_layout);
        setListener();
    }

    /**
     * One click listener serves all buttons and switches on view id; the description WebView gets
     * its own client so links inside it open elsewhere.
     */
    private void setListener() {
        mDesc.setWebViewClient(mWebViewClient);
        mTopLeftImg.setOnClickListener(mOnClickListener);
        mLeftImg.setOnClickListener(mOnClickListener);
        mAvatarImg.setOnClickListener(mOnClickListener);
        mSellerName.setOnClickListener(mOnClickListener);
        mGuessLayoutFirst.setOnClickListener(mOnClickListener);
        mGuessLayoutSecond.setOnClickListener(mOnClickListener);
        mAllGuessLayout.setOnClickListener(mOnClickListener);
        mSendMessageLayout.setOnClickListener(mOnClickListener);
        mOnlineChatLayout.setOnClickListener(mOnClickListener);
        mTelephoneBargaineLayout.setOnClickListener(mOnClickListener);
        mCommentLayout.setOnClickListener(mOnClickListener);
        mCommentFooter.setOnClickListener(mOnClickListener);
        mComment.setOnClickListener(mOnClickListener);
        mCollect.setOnClickListener(mOnClickListener);
        mTopCollect.setOnClickListener(mOnClickListener);
        mShare.setOnClickListener(mOnClickListener);
        mTopShare.setOnClickListener(mOnClickListener);
        mGuessGridView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Reads the offer id and starts loading. If the id is missing or empty, the activity finishes
     * and returns before the EventBus registration and the network request.
     */
    private void initData() {
        mId = getIntent().getStringExtra("id");
        if (StringUtil.isEmpty(mId)) {
            finish();
            return;
        }
        mContext = this;
        // Registration lets the onEventMainThread methods receive comment and force-offline
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mGuessList = new ArrayList<GuessItem>();
        mCommentList = new ArrayList<AutoCommentListItem.CommentItem>();
        // The seller avatar uses the same group-head placeholder while loading, on failure and for
        // an empty URL, and is cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_group_head)
                .showImageOnLoading(R.drawable.ic_group_head)
                .showImageForEmptyUri(R.drawable.ic_group_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // The response is handled by mLoadingResponseHandler, which fills the whole page.
        SalesDetailController.getInstance().requestDetail(mId, mLoadingResponseHandler);
    }

    /**
     * Re-sends the same detail request, with the same handler, that initData sends at startup.
     */
    @Override
    protected void performNetErrorClick() {
        SalesDetailController.getInstance().requestDetail(mId, mLoadingResponseHandler);
    }

    /**
     * Handles the first full load: stores the item, then fills the banner, car and seller info,
     * guess cards and comments in that order.
     */
    private LoadingResponseHandler<SalesDetailParser> mLoadingResponseHandler = new LoadingResponseHandler<SalesDetailParser>(
            this) {
        @Override
        public void onSuccessPostExecute(SalesDetailParser response) {
            SalesDetailItem salesDetailItem = response.getSalesDetailItem();
            mSalesDetailItem = salesDetailItem;
            setFocusAdapter(salesDetailItem);
            setCarInfo(salesDetailItem);
            setGuessInfo(salesDetailItem);
            setCommentAdapter(salesDetailItem);
        }
    };

    /**
     * With at least one focus image, the custom top bar and banner are shown and the standard nav
     * bar stays hidden; with none, the custom bar is hidden and the standard nav bar is shown
     * instead.
     */
    private void setFocusAdapter(SalesDetailItem salesDetailItem) {
        List<FocusItem> focusList = salesDetailItem.getFocusList();
        if (focusList != null && focusList.size() > 0) {
            mTopLayout.setVisibility(View.VISIBLE);
            navBarLayout.setVisibility(View.GONE);
            mAutoBanner.setVisibility(View.VISIBLE);
            FocusAdapter adapter = new FocusAdapter(mContext, focusList);
            mAutoBanner.setAdapter(adapter);
            mAutoBanner.setNumPages(focusList.size());
            // A large multiple of the image count, e.g. 3 images start at 300000000, leaving room
            // to scroll backwards. For long lists the multiple is capped at half the int range.
            mAutoBanner.getImggallery().setSelection(focusList.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / focusList.size()));// 无限轮播的起始位置
            // Auto-scroll starts with 3000 as its interval argument.
            mAutoBanner.startAutoScroll(3000);// 开启轮播
        } else {
            mTopLayout.setVisibility(View.GONE);
            navBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the car, price, seller, reputation, business and description views, and sets the chat
     * button color and both favorite icons from the item.
     */
    private void setCarInfo(final SalesDetailItem salesDetailItem) {
        mCarName.setText(salesDetailItem.getCar_title());
        mSummary.setText(salesDetailItem.getSummary());
        String sellerPrice = salesDetailItem.getSeller_price();
        String sellerPriceText = String
                .format(getString(R.string.sales_quoted_price), salesDetailItem.getSeller_price(),
                        salesDetailItem.getMerchant_price());
        SpannableString spannableString = new SpannableString(sellerPriceText);
        // Span offsets assume the formatted text has the seller price starting at index 4. For a
        // seller price of "12.5" (length 4), index 3 gets the 13-size style, indices 4 to 7 get
        // the 21-size style, and index 8 gets the 13-size style again. The formatted string must
        // be at least length + 5 characters long for these ranges to fit.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.thirteen_statistics_text), 3, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.twenty_one_statistics_text), 3 + 1,
                sellerPrice.length() + 3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.thirteen_statistics_text),
                sellerPrice.length() + 3 + 1, sellerPrice.length() + 3 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSellerPrice.setText(spannableString, TextView.BufferType.SPANNABLE);

        mMerchantPrice
                .setText(String.format(getString(R.string.auto_guide_price), salesDetailItem.getMerchant_price()));
        mOfferTime.setText(String.format(getString(R.string.offer_time), salesDetailItem.getOffer_time()));
        ImageLoader.getInstance().displayImage(salesDetailItem.getAvatar(), mAvatarImg, mOptions);
        // With no score, only the name is shown and the stars are hidden. Otherwise the
        // satisfaction text and stars are shown, and the name is limited to the space left beside
        // them.
        if (StringUtil.isEmpty(salesDetailItem.getScore())) {
            mSellerName.setText(salesDetailItem.getName());
            mScoreStar.setVisibility(View.GONE);
        } else {
            mScoreText.setText(String.format(getString(R.string.satisfaction_rate), salesDetailItem.getScore()));
            mScoreStar.setVisibility(View.VISIBLE);
            // When a score is present, the star field must hold text that Float.parseFloat
            // accepts.
            float score = Float.parseFloat(salesDetailItem.getStar());
            mScoreStar.setScore(score);
            // Deferred with post so the widths of the seller layout, score text and stars are read
            // after they have been laid out. The name gets the remaining width minus 20 dp.
            mSellerName.post(new Runnable() {
                @Override
                public void run() {
                    mSellerName.setText(salesDetailItem.getName());
                    mSellerName.setMaxWidth(mSellerLayout.getWidth() - mScoreText.getWidth()
                            - mScoreStar.getWidth() - DensityUtil.dip2px(mContext, 20));
                }
            });
        }
        // The reputation view is shown only for a non-empty list, and it is filled in a posted
        // runnable so its own layout has run first.
        final List<ReputationItem> reputationList = salesDetailItem.getReputationList();
        if (reputationList != null && reputationList.size() > 0) {
            mSalesReputationView.setVisibility(View.VISIBLE);
            mSalesReputationView.post(new Runnable() {
                @Override
                public void run() {
                    mSalesReputationView.setReputationItem(salesDetailItem.getReputationList());
                }
            });
        }
        mBizName.setText(salesDetailItem.getBiz_name());
        mBizAddress.setText(salesDetailItem.getBiz_address());
        String desc = salesDetailItem.getDesc();
        // The description block appears only when the HTML is non-empty. It loads with a null base
        // URL, and links in it go through mWebViewClient.
        if (!StringUtil.isEmpty(desc)) {
            mDescLayout.setVisibility(View.VISIBLE);
            mDesc.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
        }
        // The chat button is gray when the seller has no IM id or no user is logged in, and yellow
        // otherwise; onlineChat and the ONLINE_CHAT result apply the same rules.
        mOnlineChatLayout.setBackgroundColor((StringUtil.isEmpty(salesDetailItem.getIm_uid()) || AutoApplication
                .getAutoApplication().getUserModel() == null) ? getResources().getColor(R.color._8c8c8c)
                : getResources().getColor(cn.com.galvevio.base.R.color.yellow));

        // "1" from getIsAddFavorite means favorited and selects the selected icons; any other
        // value, including null, shows the plain ones.
        Drawable drawable = getResources().getDrawable(
                "1".equals(salesDetailItem.getIsAddFavorite()) ? R.drawable.ic_auto_collect_selected
                        : R.drawable.ic_auto_collect);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first. Only the left slot is replaced; the top, right and bottom drawables are
        // passed back unchanged.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1],
                mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
        int resId = "1".equals(salesDetailItem.getIsAddFavorite()) ? R.drawable.ic_car_collect_selected
                : R.drawable.ic_car_collect;
        mTopCollect.setImageResource(resId);
    }

    /**
     * Shows the exterior color row only for a non-empty color list.
     */
    private void setColorAdapter(SalesDetailItem salesDetailItem) {
        List<AutoBuyItem.ColorItem> colorList = salesDetailItem.getColorList();
        if (colorList != null && colorList.size() > 0) {
            mExteriorColorLayout.setVisibility(View.VISIBLE);
            mExteriorColor.setColorList(colorList);
        }
    }

    /**
     * Fills the first guess card, fills the second only when there are at least two items, and
     * copies the full list into mGuessList for the grid. An empty or null list leaves the whole
     * section hidden.
     */
    private void setGuessInfo(SalesDetailItem salesDetailItem) {
        List<GuessItem> guessList = salesDetailItem.getGuessList();
        if (guessList != null && guessList.size() > 0) {
            mGuessLayout.setVisibility(View.VISIBLE);
            mGuessLayoutFirst.setItem(guessList.get(0));
            if (guessList.size() > 1) {
                mGuessLayoutSecond.setVisibility(View.VISIBLE);
                mGuessLayoutSecond.setItem(guessList.get(1));
            }
            // The list is cleared and refilled, not replaced, because the grid adapter holds this
            // instance.
            mGuessList.clear();
            mGuessList.addAll(guessList);
            mAutoGuessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the comment adapter only when the detail has comments. With no comments,
     * mAutoCommentListAdapter stays null until the first new comment arrives.
     */
    private void setCommentAdapter(SalesDetailItem salesDetailItem) {
        List<AutoCommentListItem.CommentItem> commentList = salesDetailItem.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            mCommentList.addAll(commentList);
            mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
            mAutoCommentListAdapter.setType(2);
            mCommentListView.setAdapter(mAutoCommentListAdapter);
            mAutoCommentListAdapter.setListView(mCommentListView);
            // The "more" footer shows only when exactly 5 comments came back and the show-more
            // flag is "1".
            if (commentList.size() == 5 && "1".equals(salesDetailItem.getCommentShowMore())) {
                mCommentFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returning true stops the WebView from loading the link itself; every link tapped in the
     * description opens in the in-app browser instead.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page), url);
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The back buttons call finish without returning. The switch below has no case for
            // their ids, so they then fall to default.
            if (arg0 == mTopLeftImg || arg0 == mLeftImg) {
                finish();
            }
            if (mSalesDetailItem == null) {
                return;
            }
            switch (arg0.getId()) {
                case R.id.avatar_img:
                case R.id.seller_name:
                    IntentUtils.intentToSalesStoreAct(mContext, mSalesDetailItem.getSeller_id());
                    break;
                case R.id.guess_layout_first:
                    // Opens another sales detail for the first or second guess item. Each card is
                    // only visible when that list index exists.
                    IntentUtils.intentToSalesDetailAct(mContext, mSalesDetailItem.getGuessList().get(0).getId());
                    break;
                case R.id.guess_layout_second:
                    IntentUtils.intentToSalesDetailAct(mContext, mSalesDetailItem.getGuessList().get(1).getId());
                    break;
                case R.id.share:
                case R.id.top_share_img:
                    UmengShareUtils.shareActivity(mSalesDetailItem.getShareItem(),
                            mId, "2");
                    StatisticsUtils.addEvents("auto_bc_detail_sale_share_click");
                    break;
                case R.id.all_guess_layout:
                    IntentUtils.intentToSalesOfferListAct(mContext, mSalesDetailItem.getSeller_id());
                    StatisticsUtils.addEvents("auto_bc_detail_sale_price_click");
                    break;
                case R.id.collect:
                case R.id.top_collect_img:
                    collect();
                    StatisticsUtils.addEvents("auto_bc_detail_sale_collect_click");
                    break;
                case R.id.comment:
                    // Scrolls to just past the banner, sales block and guess block plus two 14 dp
                    // gaps. With heights 720, 900 and 400 px and 14 dp converting to 42 px, the
                    // offset is 2104 px.
                    mScrollView.scrollTo(0, mAutoBanner.getHeight() + mSalesLayout.getHeight() + mGuessLayout.getHeight() + DensityUtil.dip2px(mContext, 14) * 2);
                    StatisticsUtils.addEvents("auto_bc_detail_sale_commentbtn_click");
                    break;
                case R.id.comment_footer:
                    // The comment list page opens only when at least one comment is shown.
                    if (mCommentList.size() > 0) {
                        IntentUtils.intentToSalesCommentListAct(mContext, mId);
                    }
                    break;
                case R.id.comment_layout:
                    showCommentPopupWindow();
                    StatisticsUtils.addEvents("auto_bc_detail_sale_inputbox_click");
                    break;
                case R.id.telephone_bargaine_layout:
                    IntentUtils.intentToDialAct(mContext, mSalesDetailItem.getTel());
                    StatisticsUtils.addEvents("auto_bc_detail_sale_call_click");
                    break;
                case R.id.online_chat_layout:
                    onlineChat();
                    StatisticsUtils.addEvents("auto_bc_detail_sale_chat_click");
                    break;
                case R.id.send_message_layout:
                    // Opens the SMS app with the seller's mobile and prepared text, and reports
                    // the click through UploadSmsController with a plain BaseResponseHandler.
                    IntentUtils.intentToSMSAct(mContext, mSalesDetailItem.getMobile(),
                            mSalesDetailItem.getSms());
                    UploadSmsController.getInstance().requestClickSms(mId,
                            mSalesDetailItem.getSeller_id(), new BaseResponseHandler());
                    StatisticsUtils.addEvents("auto_bc_detail_sale_message_click");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the comment popup once and reuses it on later taps; it is shown at the bottom of the
     * root view.
     */
    private void showCommentPopupWindow() {
        if (mCommentPopupWindow == null) {
            mCommentPopupWindow = new CommentPopupWindow(mContext);
            mCommentPopupWindow.setWindow(getWindow());
            mCommentPopupWindow.setOnSendClickListener(new CommentPopupWindow.OnSendClickListener() {
                @Override
                public void onSendClick(String content) {
                    // Content must be non-empty and between 2 and 500 characters; otherwise a
                    // limit toast shows and the popup stays open.
                    if (StringUtil.isEmpty(content) || content.length() < 2 || content.length() > 500) {
                        ToastUtils.showToast(R.string.auto_comment_limit);
                    } else {
                        // Text that fails the sensitive-word check shows a prompt and returns
                        // without posting, leaving the popup open for editing.
                        if (!SensitiveWordsUtils.check(content)) {
                            ToastUtils.showToast(R.string.mine_sensitive_words_prompt);
                            return;
                        }
                        mCommentPopupWindow.dismiss();
                        SalesCommentPostController.getInstance().requestPost(mId, content,
                                mSubmitResponseHandler);
                        StatisticsUtils.addEvents("auto_bc_detail_sale_comment_publish");
                    }
                }
            });
            // Runs on every dismissal, including the one called just before a comment is posted.
            mCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StatisticsUtils.addEvents("auto_bc_detail_sale_comment_cancel");
                }
            });
        }
        mCommentPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles a successful comment post. The new comment goes first in mCommentList, which is
     * trimmed back to five, and the "more" footer shows once trimming happens.
     */
    SubmitResponseHandler<AutoCommentPostParser> mSubmitResponseHandler = new SubmitResponseHandler<AutoCommentPostParser>(
            this, true) {
        @Override
        public void onSuccessPostExecute(AutoCommentPostParser response) {
            super.onSuccessPostExecute(response);
            // An empty list means setCommentAdapter never created an adapter, so one must be built
            // here; otherwise the existing adapter only needs a refresh.
            boolean commentFirst = false;
            if (mCommentList.size() == 0) {
                commentFirst = true;
            }
            mCommentList.add(0, response.getCommentItem());
            // With 5 comments shown, adding one makes 6, so the last is dropped, leaving 5 with
            // the new one on top.
            if (mCommentList.size() > 5) {
                mCommentList.remove(mCommentList.size() - 1);
                mCommentFooter.setVisibility(View.VISIBLE);
            }
            if (commentFirst) {
                mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
                mCommentListView.setAdapter(mAutoCommentListAdapter);
                mAutoCommentListAdapter.setListView(mCommentListView);
            } else {
                mAutoCommentListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The position indexes mGuessList directly because that list is the grid adapter's data.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            IntentUtils.intentToSalesDetailAct(mContext, mGuessList.get(arg2).getId());
            StatisticsUtils.addEvents("auto_bc_detail_sale_card_click");
        }
    };

    /**
     * Does nothing when the seller has no IM id. Without a logged-in user it opens login with
     * ONLINE_CHAT, and the chat starts from onActivityResult; otherwise it opens a private chat
     * with the prefixed title.
     */
    private void onlineChat() {
        String im_uid = mSalesDetailItem.getIm_uid();
        if (!StringUtil.isEmpty(im_uid)) {
            if (AutoApplication.getAutoApplication().getUserModel() == null) {
                IntentUtils.intentToMineLoginAct(this, ONLINE_CHAT);
            } else {
                RongIM.getInstance().startPrivateChat(this, im_uid,
                        CONVERSATION_TITLE + mSalesDetailItem.getSms());
            }
        }
    }

    /**
     * Used after the request-code-6 login result. It replaces the stored item with the reloaded
     * one but refreshes only the two favorite icons.
     */
    private BaseResponseHandler<SalesDetailParser> mLoginResponseHandler = new BaseResponseHandler<SalesDetailParser>() {
        @Override
        public void onSuccessPostExecute(SalesDetailParser response) {
            mSalesDetailItem = response.getSalesDetailItem();
            Drawable drawable = getResources().getDrawable(
                    "1".equals(mSalesDetailItem.getIsAddFavorite()) ? R.drawable.ic_auto_collect_selected
                            : R.drawable.ic_auto_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1],
                    mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
            int resId = "1".equals(mSalesDetailItem.getIsAddFavorite()) ? R.drawable.ic_car_collect_selected
                    : R.drawable.ic_car_collect;
            mTopCollect.setImageResource(resId);
        }
    };

    /**
     * Toggles favorite state from the stored flag. Cancelling is sent without a login check;
     * adding needs a user, and otherwise goes through login with FAVORITE so the add can resume
     * afterwards.
     */
    private void collect() {
        if ("1".equals(mSalesDetailItem.getIsAddFavorite())) {
            AutoFavoriteCancelController.getInstance().requestFavorite(mId,
                    "2", mFavoriteCancelSubmitResponseHandler,
                    FAVORITE_CANCEL_TAG);
        } else {
            if (AutoApplication.getAutoApplication().getUserModel() == null) {
                IntentUtils.intentToMineLoginAct(this, FAVORITE);
            } else {
                AutoFavoriteController.getInstance().requestFavorite(mId,
                        "2", mFavoriteSubmitResponseHandler,
                        FAVORITE_TAG);
            }
        }
    }

    /**
     * On a successful cancel, sets the flag to "0" so the next tap adds again, restores both plain
     * icons and posts AutoFavoriteCancelEvent for any subscribers.
     */
    SubmitResponseHandler<BaseParser> mFavoriteCancelSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            this) {
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            mSalesDetailItem.setIsAddFavorite("0");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_auto_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1],
                    mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
            mTopCollect.setImageResource(R.drawable.ic_car_collect);
            ToastUtils.showToast(R.string.collect_cancel_success);
            EventBus.getDefault().post(new AutoFavoriteCancelEvent());
        };
    };

    /**
     * On a successful add, sets the flag to "1" so the next tap cancels, shows both selected icons
     * and posts AutoFavoriteEvent.
     */
    SubmitResponseHandler<BaseParser> mFavoriteSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            this) {
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            mSalesDetailItem.setIsAddFavorite("1");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_auto_collect_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1],
                    mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
            mTopCollect.setImageResource(R.drawable.ic_car_collect_selected);
            ToastUtils.showToast(R.string.collect_success);
            EventBus.getDefault().post(new AutoFavoriteEvent());
        };
    };

    /**
     * Handles the detail reload after a FAVORITE login: updates the icons from the fresh item and
     * sends the add request only if the server still reports "0". An item already favorited for
     * that user is left as is.
     */
    private BaseResponseHandler<SalesDetailParser> mFavoriteResponseHandler = new BaseResponseHandler<SalesDetailParser>() {
        @Override
        public void onSuccessPostExecute(SalesDetailParser response) {
            mSalesDetailItem = response.getSalesDetailItem();
            Drawable drawable = getResources().getDrawable(
                    "1".equals(mSalesDetailItem.getIsAddFavorite()) ? R.drawable.ic_auto_collect_selected
                            : R.drawable.ic_auto_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1],
                    mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
            int resId = "1".equals(mSalesDetailItem.getIsAddFavorite()) ? R.drawable.ic_car_collect_selected
                    : R.drawable.ic_car_collect;
            mTopCollect.setImageResource(resId);
            if ("0".equals(mSalesDetailItem.getIsAddFavorite())) {
                AutoFavoriteController.getInstance().requestFavorite(mId,
                        "2", mFavoriteSubmitResponseHandler,
                        FAVORITE_TAG);
            }
        }
    };

    /**
     * Only RESULT_OK is acted on; a cancelled login leaves the page unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 6 opens the person page for the comment user the adapter
                // remembered, if there is one, then reloads the detail to refresh the favorite
                // icons for the now logged-in user.
                case 6:
                    AutoCommentListItem.CommentItem commentItem = mAutoCommentListAdapter.getUserItem();
                    if (commentItem != null) {
                        IntentUtils.intentToPersonsInfoAct(mContext, commentItem.getIm_uid());
                    }
                    SalesDetailController.getInstance().requestDetail(mId, mLoginResponseHandler);
                    break;
                // After login for chat, the button turns yellow and the chat opens at once, using
                // the stored item's IM id and SMS text.
                case ONLINE_CHAT:
                    mOnlineChatLayout
                            .setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
                    RongIM.getInstance().startPrivateChat(mContext, mSalesDetailItem.getIm_uid(),
                            CONVERSATION_TITLE + mSalesDetailItem.getSms());
                    break;
                case FAVORITE:
                    SalesDetailController.getInstance().requestDetail(mId, mFavoriteResponseHandler);
                    break;
            }
        }
    }

    /**
     * Runs for every finish, including the early exit when the id is missing, so the back event is
     * logged then too; any showing toast is cancelled.
     */
    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancelToast();
        StatisticsUtils.addEvents("auto_bc_detail_sale_back");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives comments posted from other screens; only items whose type is "2" are inserted, with
     * the same top insert, five-item trim and adapter creation as the post handler.
     */
    public void onEventMainThread(CommentPostEvent event) {
        AutoCommentListItem.CommentItem commentItem = event.getCommentItem();
        if (commentItem != null && "2".equals(commentItem.getType())) {
            boolean commentFirst = false;
            if (mCommentList.size() == 0) {
                commentFirst = true;
            }
            mCommentList.add(0, commentItem);
            if (mCommentList.size() > 5) {
                mCommentList.remove(mCommentList.size() - 1);
                mCommentFooter.setVisibility(View.VISIBLE);
            }
            if (commentFirst) {
                mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
                mCommentListView.setAdapter(mAutoCommentListAdapter);
                mAutoCommentListAdapter.setListView(mCommentListView);
            } else {
                mAutoCommentListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A forced logout resets the favorite flag to "0" and shows the plain icons, since the
     * favorite state belonged to the logged-out user.
     */
    public void onEventMainThread(ForceOfflineEvent event) {
        // The detail may not have been loaded yet
        if (mSalesDetailItem == null) {
            return;
        }
        mSalesDetailItem.setIsAddFavorite("0");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_auto_collect);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1],
                mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
        mTopCollect.setImageResource(R.drawable.ic_car_collect);
    }
}
