/*
 * Shows one car's purchase detail screen: a banner, price and summary header, then a sales tab
 * (seller list plus a comment preview) and a configuration tab, with comment, favorite and share
 * actions in a bottom bar. initData reads the "id" extra and fires the detail and configuration
 * requests, and their handlers fill the shared lists and adapters that initView has already
 * attached to the views. mAutoBuyItem stays null until the detail arrives, and most clicks are
 * ignored until then. In configuration mode, a scroll listener on the outer scroll view and one on
 * a second, pinned copy of the configuration list hand scrolling back and forth between the two.
 * Favorite state is a "1"/"0" string on mAutoBuyItem, kept in step with the collect icon by the
 * favorite, login and force-offline paths.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.AutoColorListAdapter;
import cn.com.galvevio.auto.adapter.AutoCommentListAdapter;
import cn.com.galvevio.auto.adapter.AutoSellListAdapter;
import cn.com.galvevio.auto.adapter.ConfigureListAdapter;
import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.controller.AutoBuyDetailController;
import cn.com.galvevio.auto.controller.AutoCommentPostController;
import cn.com.galvevio.auto.controller.AutoFavoriteCancelController;
import cn.com.galvevio.auto.controller.AutoFavoriteController;
import cn.com.galvevio.auto.controller.ConfigureListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.auto.data.ConfigureListItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteCancelEvent;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteEvent;
import cn.com.galvevio.auto.eventbus.event.CommentPostEvent;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.parser.AutoBuyParser;
import cn.com.galvevio.auto.parser.AutoCommentListParser;
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.parser.ConfigureListParser;
import cn.com.galvevio.auto.popup.CommentPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengShareUtils;
import cn.com.galvevio.auto.view.AutoColorListView;
import cn.com.galvevio.auto.view.CustomScrollView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.BannerGalleryView;
import cn.com.galvevio.view.widgets.LinearLayoutForListView;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AutoBuyDetailActivity extends BaseActivity {

    /**
     * Request code for the login screen started from collect(); onActivityResult matches it to
     * resume the favorite action after login.
     */
    private static final int FAVORITE = 8;
    private Context mContext;

    private AutoSellListAdapter mAutoSellListAdapter;
    private AutoColorListAdapter mAutoColorListAdapter;
    private ConfigureListAdapter mConfigureListAdapter;
    private AutoCommentListAdapter mAutoCommentListAdapter;
    private List<AutoBuyItem.ColorItem> mColorList;
    private List<AutoBuyItem.SellItem> mSellList;
    private List<ConfigureListItem.ConfigureItem> mConfigureList;
    private List<AutoCommentListItem.CommentItem> mCommentList;

    /**
     * True while the configuration tab is active; the outer scroll listener does nothing unless it
     * is set, and the comment button uses it to switch back to sales first.
     */
    private boolean mConfigure;
    /**
     * Tag passed with each configuration request to the controller.
     */
    public static final String REQUEST_TAG = "configure";
    private BannerGalleryView mAutoBanner;
    private TextView mCarName;
    private TextView mSummary;
    private TextView mSellerPrice;
    private TextView mSellerPriceUnit;
    private TextView mMerchantPrice;
    private TextView mOfferNum;
    private AutoColorListView mExteriorColor;
    private TextView mDesc;
    private LinearLayoutForListView mSellerListView;
    private StickyListHeadersListView mConfigureListView;

    private View mRootView;
    private View mHeaderView;
    private CustomScrollView mScrollView;
    private ViewGroup mTopLayout;
    private ViewGroup mSalesListLayout;
    private ViewGroup mExteriorColorLayout;
    private ViewGroup mDescLayout;
    private ViewGroup mConfigureLayout;
    private ViewGroup mTabLayout;
    private ViewGroup mSalesLayout;
    private ViewGroup mCarNameLayout;
    private TextView mTopTxt;
    private TextView mCarTitle;
    private TextView mSalesText;
    private TextView mConfigureText;
    private TextView mStickySalesText;
    private TextView mStickyConfigureText;
    private TextView mCommentText;
    private View mSalesLine;
    private View mConfigureLine;
    private ViewGroup mStickyTabLayout;
    private ViewGroup mStickyLayout;
    private ViewGroup mOperateLayout;
    private ViewGroup mStickySalesLayout;
    private ViewGroup mStickyConfigureLayout;
    private ViewGroup mCommentLayout;
    private ImageView mTopLeftImg;
    private View mStickySalesLine;
    private View mStickyConfigureLine;
    private EditText mCommentEdit;
    private TextView mCommentHint;
    private TextView mComment;
    private TextView mCollect;
    private TextView mShare;
    private StickyListHeadersListView mStickyConfigureListView;
    private LinearLayoutForListView mCommentListView;
    private CommentPopupWindow mCommentPopupWindow;
    private ViewGroup mCommentFooter;
    private ProgressBar mCommentFooterProgressBar;
    private TextView mCommentFooterText;
    /**
     * Set once a comment page returns fewer than pageSize items, meaning no more pages remain.
     */
    private boolean mEnd;

    /**
     * Next comment page to request; it is only advanced after a full page arrives, so a short last
     * page is never skipped past.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Guards the hand-off from the pinned configuration list back to the outer scroll view so it
     * fires once per return to the top rather than on every scroll callback; switchToConfigure
     * sets it so the pinned list is not hidden as soon as it appears.
     */
    private boolean mInit;

    private String mId;
    /**
     * Null until the detail request succeeds; click handling, collect() and the favorite handlers
     * all read it.
     */
    private AutoBuyItem mAutoBuyItem;

    /**
     * Handles the first detail load, filling the banner, header, seller list and comment preview
     * from the same parsed item and keeping it for later actions.
     */
    private LoadingResponseHandler<AutoBuyParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoBuyParser>(this) {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            AutoBuyItem autoBuyItem = response.getAutoBuyItem();
            mAutoBuyItem = autoBuyItem;
            setFocusAdapter(autoBuyItem);
            setCarInfo(autoBuyItem);
            setSellAdapter(autoBuyItem);
            setCommentAdapter(autoBuyItem);
        }
    };
    /**
     * Replaces the configuration rows rather than appending, so a retry through
     * performNetErrorClick does not duplicate them; both configuration lists share this adapter,
     * so one notify updates both.
     */
    private BaseResponseHandler<ConfigureListParser> mResponseHandler = new BaseResponseHandler<ConfigureListParser>() {
        @Override
        public void onSuccessPostExecute(ConfigureListParser response) {
            mConfigureList.clear();
            mConfigureList.addAll(response.getConfigureListItem().getConfigureList());
            mConfigureListAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back is checked before the null guard so the user can leave before the detail has
            // loaded.
            if (v == mTopLeftImg) {
                finish();
            }
            // Every other action needs the loaded item, for example collect() reads its favorite
            // flag and share reads its share data.
            if (mAutoBuyItem == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.sales_layout:
                    switchToSales();
                    StatisticsUtils.addEvents("auto_bc_detail_sales_click");
                    break;
                case R.id.configure_layout:
                    switchToConfigure();
                    StatisticsUtils.addEvents("auto_bc_detail_carconf_click");
                    break;
                case R.id.comment:
                    if (mConfigure) {
                        switchToSales();
                    }
                    // Scrolls so the comment block sits at the top: header height, twice the 14dp
                    // gap, the tab bar and the seller list all lie above it. With a 900px header,
                    // 14dp = 42px, a 120px tab and a 600px list, the target is 900 + 84 + 120 +
                    // 600 = 1704.
                    mScrollView.scrollTo(0, mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) * 2 + mTabLayout.getHeight() + mSellerListView.getHeight());
                    StatisticsUtils.addEvents("auto_bc_detail_commentbtn_click");
                    break;
                case R.id.collect:
                    collect();
                    break;
                case R.id.share:
                    UmengShareUtils.shareActivity(mAutoBuyItem.getShareItem(),mId,"1");
                    StatisticsUtils.addEvents("auto_bc_detail_share_click");
                    break;
                case R.id.comment_footer:
                    // The footer only opens the full comment list when at least one comment is
                    // shown.
                    if (mCommentList.size() > 0) {
                        IntentUtils.intentToAutoCommentListAct(mContext, mId);
                    }
                    break;
                case R.id.comment_layout:
                    showCommentPopupWindow();
                    StatisticsUtils.addEvents("auto_bc_detail_inputbox_click");
                    break;
                default:
                    break;
            }
        }
    };

    private LinearLayoutForListView.OnItemClickListener mOnItemClickListener = new LinearLayoutForListView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearLayoutForListView parent, View view, int position, long id) {
            // Positions map straight into mSellList because that list backs the seller adapter.
            AutoBuyItem.SellItem sellItem = mSellList.get(position);
            IntentUtils.intentToSalesDetailAct(mContext, sellItem.getId());
            StatisticsUtils.addEvents("auto_bc_detail_sales_list_click");
        }
    };
    private LinearLayoutForListView.OnItemClickListener mOnCommentItemClickListener = new LinearLayoutForListView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearLayoutForListView parent, View view, int position, long id) {
            AutoCommentListItem.CommentItem commentItem = mCommentList.get(position);
            // Only comments that carry a user id open a profile; others ignore the tap.
            if (!StringUtil.isEmpty(commentItem.getIm_uid())) {
                IntentUtils.intentToPersonsInfoAct(mContext, commentItem.getIm_uid());
            }
        }
    };
    /**
     * Handles a successful comment post by putting the new comment at the top of the five-item
     * preview.
     */
    SubmitResponseHandler<AutoCommentPostParser> mSubmitResponseHandler = new SubmitResponseHandler<AutoCommentPostParser>(
            this, true) {
        @Override
        public void onSuccessPostExecute(AutoCommentPostParser response) {
            super.onSuccessPostExecute(response);
            boolean isEmpty = false;
            // The comment adapter is only created once comments exist, so an empty list means it
            // may not exist yet and must be built below rather than notified.
            if (mCommentList.size() == 0) {
                isEmpty = true;
            }
            mCommentList.add(0, response.getCommentItem());
            // Keeps the preview at five items: the sixth, oldest one is dropped and the footer is
            // shown because more comments now exist than are listed.
            if (mCommentList.size() > 5) {
                mCommentList.remove(mCommentList.size() - 1);
                mCommentFooter.setVisibility(View.VISIBLE);
            }
            if (isEmpty) {
                mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
                mCommentListView.setAdapter(mAutoCommentListAdapter);
                mAutoCommentListAdapter.setListView(mCommentListView);
            } else {
                mAutoCommentListAdapter.notifyDataSetChanged();
            }
        }
    };
    private CustomScrollView.OnScrollListener mOnScrollListener = new CustomScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            if (mConfigure) {
                mCarTitle.setVisibility(scrollY > mAutoBanner.getHeight() ? View.VISIBLE : View.GONE);
                // The threshold is the scroll offset at which the tab bar reaches the bottom of
                // the car name bar: header height plus the 14dp gap minus the name bar height.
                // With a 900px header, a 42px gap and a 150px name bar, the pinned tabs appear
                // past 792.
                mStickyTabLayout.setVisibility(scrollY > (mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) - mCarNameLayout.getHeight()) ? View.VISIBLE : View.GONE);
                if (scrollY > (mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) - mCarNameLayout.getHeight())) {
                    // The pinned list is only shown when the inline configuration list is taller
                    // than the content area left between the name bar and the bottom operate bar;
                    // a shorter list fits without inner scrolling.
                    if (mStickyConfigureListView.getVisibility() == View.GONE && mConfigureListView.getHeight() > findViewById(android.R.id.content).getHeight() - mCarNameLayout.getHeight() - mOperateLayout.getHeight()) {
                        mStickyConfigureListView.setVisibility(View.VISIBLE);
                        mStickyConfigureListView.post(new Runnable() {
                            @Override
                            public void run() {
                                // After the pinned list becomes visible, a synthetic ACTION_DOWN
                                // at the threshold's y coordinate is fed to the root view on the
                                // next frame, once the visibility change has been applied.
                                mRootView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, (mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) - mCarNameLayout.getHeight()), 0));
                            }
                        });
                    }
                } else {
                    // Scrolling back above the threshold removes the pinned list so the inline
                    // header and list show again.
                    if (mStickyConfigureListView.getVisibility() == View.VISIBLE) {
                        mStickyConfigureListView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The hint view stands in for a placeholder: it shows only while the comment box is
            // empty.
            mCommentHint.setVisibility(StringUtil.isEmpty(s.toString()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Loads a comment page into a fresh adapter and scrolls the outer view back to the top after
     * the rebuild.
     */
    private BaseResponseHandler<AutoCommentListParser> mCommentLoadingResponseHandler = new BaseResponseHandler<AutoCommentListParser>() {
        @Override
        public void onSuccessPostExecute(AutoCommentListParser response) {
            mCommentList.addAll(response.getAutoCommentListItem().getCommentList());
            mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
            mCommentListView.setAdapter(mAutoCommentListAdapter);
            mAutoCommentListAdapter.setListView(mCommentListView);
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.scrollTo(0, 0);
                }
            });
            // A page shorter than pageSize (10) ends paging and hides the footer; a full page of
            // 10 keeps the footer and advances page, for example from 1 to 2.
            if (response.getAutoCommentListItem().getCommentList().size() < pageSize) {
                mEnd = true;
                mCommentFooter.setVisibility(View.GONE);
            } else {
                mEnd = false;
                mCommentFooter.setVisibility(View.VISIBLE);
                page++;
            }
        }

        @Override
        public void onCompleteExcute() {
        }
    };
    /**
     * Loads a further comment page and appends it to the existing list view, showing progress in
     * the footer while the request runs.
     */
    private BaseResponseHandler<AutoCommentListParser> mCommentResponseHandler = new BaseResponseHandler<AutoCommentListParser>() {
        @Override
        public void onPreExcute() {
            super.onPreExcute();
            mCommentFooterProgressBar.setVisibility(View.VISIBLE);
            mCommentFooterText.setText(R.string.loading_data);
        }

        @Override
        public void onSuccessPostExecute(AutoCommentListParser response) {
            mCommentList.addAll(response.getAutoCommentListItem().getCommentList());
            // append() adds only the new rows to the list view, so earlier comments are not
            // rebuilt.
            mCommentListView.append();
            if (response.getAutoCommentListItem().getCommentList().size() < pageSize) {
                mEnd = true;
                mCommentFooter.setVisibility(View.GONE);
            } else {
                mEnd = false;
                mCommentFooter.setVisibility(View.VISIBLE);
                page++;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // On failure the footer reverts to its tap-for-more text so the user can retry the
            // same page, since page was not advanced.
            mCommentFooterProgressBar.setVisibility(View.GONE);
            mCommentFooterText.setText(R.string.click_for_more);
        }

        @Override
        public void onCompleteExcute() {
            mCommentFooterProgressBar.setVisibility(View.GONE);
            mCommentFooterText.setText(R.string.click_for_more);
        }
    };
    /**
     * Tag passed with each add-favorite request to the controller.
     */
    public static final String FAVORITE_TAG = "favorite";
    /**
     * Handles a successful add-favorite: marks the item "1", switches to the selected icon and
     * posts an AutoFavoriteEvent on the EventBus for other subscribers.
     */
    SubmitResponseHandler<BaseParser> mFavoriteSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            mAutoBuyItem.setIsAddFavorite("1");
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_auto_collect_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            // Only the left compound drawable is replaced; the other three are read back and
            // passed through unchanged.
            mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1], mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
            ToastUtils.showToast(R.string.collect_success);
            EventBus.getDefault().post(new AutoFavoriteEvent());
            StatisticsUtils.addEvents("auto_bc_detail_collect_click");
        }
    };
    /**
     * Tag passed with each remove-favorite request to the controller.
     */
    public static final String FAVORITE_CANCEL_TAG = "favorite_cancel";
    /**
     * Mirror of the add handler: marks the item "0", restores the plain icon and posts an
     * AutoFavoriteCancelEvent.
     */
    SubmitResponseHandler<BaseParser> mFavoriteCancelSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            mAutoBuyItem.setIsAddFavorite("0");
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_auto_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1], mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
            ToastUtils.showToast(R.string.collect_cancel_success);
            EventBus.getDefault().post(new AutoFavoriteCancelEvent());
            StatisticsUtils.addEvents("auto_bc_detail_collect_cancel");
        }
    };
    /**
     * Reloads the detail after the request-code-6 result and redraws the collect icon, since the
     * favorite flag can differ for the now logged-in user.
     */
    private BaseResponseHandler<AutoBuyParser> mLoginResponseHandler = new BaseResponseHandler<AutoBuyParser>() {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            mAutoBuyItem = response.getAutoBuyItem();
            Drawable drawable = getResources().getDrawable("1".equals(mAutoBuyItem.getIsAddFavorite()) ? R.drawable.ic_auto_collect_selected : R.drawable.ic_auto_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1], mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
        }
    };
    /**
     * Reloads the detail after login from collect(): the icon is refreshed from the server's flag,
     * and the favorite is only posted if it is still "0", so an item already favorited for this
     * user is not posted again.
     */
    private BaseResponseHandler<AutoBuyParser> mFavoriteResponseHandler = new BaseResponseHandler<AutoBuyParser>() {
        @Override
        public void onSuccessPostExecute(AutoBuyParser response) {
            mAutoBuyItem = response.getAutoBuyItem();
            Drawable drawable = getResources().getDrawable("1".equals(mAutoBuyItem.getIsAddFavorite()) ? R.drawable.ic_auto_collect_selected : R.drawable.ic_auto_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1], mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
            if ("0".equals(mAutoBuyItem.getIsAddFavorite())) {
                AutoFavoriteController.getInstance().requestFavorite(mId, "1", mFavoriteSubmitResponseHandler, FAVORITE_TAG);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs before initView because it creates the lists that initView hands to the
        // color and configuration adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_buy_detail_activity);
        initData();
        initView();
    }

    private void initView() {
        navBarLayout.setVisibility(View.GONE);
        mRootView = (ViewGroup) findViewById(R.id.root_view);
        mScrollView = (CustomScrollView) findViewById(R.id.scroll_view);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();

        mSalesListLayout = (ViewGroup) findViewById(R.id.sales_list_layout);
        mSellerListView = (LinearLayoutForListView) findViewById(R.id.seller_list);

        mHeaderView = findViewById(R.id.header_view);
        mAutoBanner = (BannerGalleryView) mHeaderView.findViewById(R.id.auto_Banner);
        // The banner is sized to a 3:2 ratio of the screen width, for example 1080px wide gives
        // 720px tall.
        mAutoBanner.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(this) * 2 / 3;
        mAutoBanner.getPagercontrol().setCircleRadius(3);
        mAutoBanner.getPagercontrol().setPageWidth(5);
        mAutoBanner.getPagercontrol().setBarColor(0xffbbbbbc);
        mAutoBanner.getPagercontrol().setHighlightColor(0xfffdd601);
        mCarNameLayout = (ViewGroup) mHeaderView.findViewById(R.id.car_name_layout);
        mCarName = (TextView) mHeaderView.findViewById(R.id.car_name);
        mSummary = (TextView) mHeaderView.findViewById(R.id.summary);
        mSellerPrice = (TextView) mHeaderView.findViewById(R.id.quoted_price);
        mSellerPriceUnit = (TextView) mHeaderView.findViewById(R.id.quoted_price_unit);
        mSellerPriceUnit.setText(Html.fromHtml(getString(R.string.quoted_price_unit)));
        mMerchantPrice = (TextView) mHeaderView.findViewById(R.id.guide_price);
        mOfferNum = (TextView) mHeaderView.findViewById(R.id.offer_num);
        mExteriorColorLayout = (ViewGroup) mHeaderView.findViewById(R.id.exterior_color_layout);
        mExteriorColor = (AutoColorListView) mHeaderView.findViewById(R.id.exterior_color);
        mAutoColorListAdapter = new AutoColorListAdapter(this, mColorList);
        mDescLayout = (ViewGroup) mHeaderView.findViewById(R.id.desc_layout);
        mDesc = (TextView) mHeaderView.findViewById(R.id.desc);

        mConfigureListView = (StickyListHeadersListView) findViewById(R.id.configure_list);
        mConfigureListView.setSelector(cn.com.galvevio.base.R.color.transparent);
        // Posted so the heights are measured: the list is at least as tall as the content area
        // minus the name bar and operate bar, which lets it fill the screen when pinned under the
        // tabs.
        mConfigureListView.post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(android.R.id.content);
                mConfigureListView.setMinimumHeight(view.getHeight() - mCarNameLayout.getHeight() - mOperateLayout.getHeight());
            }
        });
        mConfigureListAdapter = new ConfigureListAdapter(this, mConfigureList);
        mConfigureListView.setAdapter(mConfigureListAdapter);

        mTopLayout = (ViewGroup) findViewById(R.id.top_layout);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mTopLayout.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        // The top bar starts fully transparent, background and title alike.
        mTopLayout.getBackground().setAlpha(0);
        mTopTxt = (TextView) findViewById(R.id.top_tv);
        //当前页面  准备改动的文字 的透明度
        mTopTxt.setTextColor(Color.argb(0, 0, 0, 0));
        mTopLeftImg = (ImageView) findViewById(R.id.top_left_img);

        mOperateLayout = (ViewGroup) findViewById(R.id.operate_layout);
        mTabLayout = (ViewGroup) findViewById(R.id.tab_layout);
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                // After layout, both the inline and the pinned tab bars take the operate bar's
                // measured height so they match.
                mStickyLayout.getLayoutParams().height = mTabLayout.getLayoutParams().height = mOperateLayout.getHeight();
            }
        });
        mSalesLayout = (ViewGroup) findViewById(R.id.sales_layout);
        mSalesText = (TextView) findViewById(R.id.sales_text);
        mSalesLine = findViewById(R.id.sales_line);
        mConfigureLayout = (ViewGroup) findViewById(R.id.configure_layout);
        mConfigureText = (TextView) findViewById(R.id.configure_text);
        mConfigureLine = findViewById(R.id.configure_line);

        mCarTitle = (TextView) findViewById(R.id.car_title);
        // Posted so the pinned title bar copies the car name bar's height only after that bar has
        // been laid out.
        mCarTitle.post(new Runnable() {
            @Override
            public void run() {
                mCarTitle.getLayoutParams().height = mCarNameLayout.getHeight();
            }
        });

        mCommentLayout = (ViewGroup) findViewById(R.id.comment_layout);
        mCommentText = (TextView) findViewById(R.id.comment_text);
        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        mCommentHint = (TextView) findViewById(R.id.comment_hint);
        mComment = (TextView) findViewById(R.id.comment);
        mCollect = (TextView) findViewById(R.id.collect);
        mShare = (TextView) findViewById(R.id.share);
        mCommentListView = (LinearLayoutForListView) findViewById(R.id.comment_list);
        mCommentListView.setDivider(getResources().getDrawable(R.color.divider));
        mCommentListView.setDividerHeight(DensityUtil.dip2px(this, 0.5f));
        mCommentListView.setTopDivider(true);
        mCommentListView.setBottomDivider(false);
        // The footer is both the "more comments" link and the paging progress indicator.
        mCommentFooter = (ViewGroup) findViewById(R.id.comment_footer);
        mCommentFooterProgressBar = (ProgressBar) findViewById(R.id.comment_footer_progressbar);
        mCommentFooterText = (TextView) findViewById(R.id.comment_footer_text);

        // The pinned tab bar is only visible in configuration mode, so its tabs are styled once
        // here with configuration selected and sales unselected.
        mStickyTabLayout = (ViewGroup) findViewById(R.id.sticky_tab_layout);
        mStickyLayout = (ViewGroup) mStickyTabLayout.findViewById(R.id.tab_layout);
        mStickySalesLayout = (ViewGroup) mStickyTabLayout.findViewById(R.id.sales_layout);
        mStickySalesText = (TextView) mStickyTabLayout.findViewById(R.id.sales_text);
        mStickySalesText.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_auto_sales);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mStickySalesText.setCompoundDrawables(drawable, mStickySalesText.getCompoundDrawables()[1], mStickySalesText.getCompoundDrawables()[2], mStickySalesText.getCompoundDrawables()[3]);
        mStickySalesLine = mStickyTabLayout.findViewById(R.id.sales_line);
        mStickySalesLine.getLayoutParams().height = DensityUtil.dip2px(this, 1.0f);
        mStickySalesLine.setBackgroundColor(getResources().getColor(R.color.divider_bottom));
        mStickyConfigureLayout = (ViewGroup) mStickyTabLayout.findViewById(R.id.configure_layout);
        mStickyConfigureText = (TextView) mStickyTabLayout.findViewById(R.id.configure_text);
        mStickyConfigureText.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        drawable = getResources().getDrawable(
                R.drawable.ic_auto_configure_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mStickyConfigureText.setCompoundDrawables(drawable, mStickyConfigureText.getCompoundDrawables()[1], mStickyConfigureText.getCompoundDrawables()[2], mStickyConfigureText.getCompoundDrawables()[3]);
        mStickyConfigureLine = mStickyTabLayout.findViewById(R.id.configure_line);
        mStickyConfigureLine.getLayoutParams().height = DensityUtil.dip2px(this, 2.0f);
        mStickyConfigureLine.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        mStickyConfigureListView = (StickyListHeadersListView) findViewById(R.id.sticky_configure_list);
        mStickyConfigureListView.setAdapter(mConfigureListAdapter);
        // Watches the pinned configuration list so that, once the user scrolls it back to its
        // first row, control returns to the outer scroll view.
        mStickyConfigureListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Reads the first child of the list's first child, whose top edge shows
                        // whether the list is scrolled fully to the top.
                        ViewGroup viewGroup = (ViewGroup) mStickyConfigureListView.getChildAt(0);
                        View itemView = viewGroup.getChildAt(0);
                        // When scrolling stops at the top while the guard is set, the pinned list
                        // is hidden, the outer view is parked at the pin threshold and a fresh
                        // ACTION_DOWN is fed to the root view.
                        if (mInit && itemView != null && itemView.getTop() == 0 && mStickyConfigureListView.getVisibility() == View.VISIBLE) {
                            mStickyConfigureListView.setVisibility(View.GONE);
                            mInit = true;
                            mScrollView.scrollTo(0, mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) - mCarNameLayout.getHeight());

                            mRootView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, (mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) - mCarNameLayout.getHeight()), 0));
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The hand-off only applies while the first row is in view.
                if (mStickyConfigureListView.getFirstVisiblePosition() == 0) {
                    ViewGroup viewGroup = (ViewGroup) mStickyConfigureListView.getChildAt(0);
                    View itemView = viewGroup.getChildAt(0);
                    // A top of exactly 0 means the first row is fully shown; the hand-off runs
                    // once and then mInit stays set until the list leaves the top.
                    if (itemView != null && itemView.getTop() == 0) {
                        if (!mInit) {
                            mStickyConfigureListView.setVisibility(View.GONE);
                            mInit = true;
                            mScrollView.scrollTo(0, mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) - mCarNameLayout.getHeight());

                            mRootView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, (mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) - mCarNameLayout.getHeight()), 0));
                        }
                    } else {
                        // Clearing the guard once the list moves off the top arms the hand-off for
                        // the next return to the top.
                        mInit = false;
                    }
                } else {
                    mInit = false;
                }
            }
        });
        setListener();
    }

    private void setListener() {
        // Clicks from both tab bars, the bottom bar and the comment area all go to the one shared
        // click listener, which tells them apart by view or id.
        mScrollView.setOnScrollListener(mOnScrollListener);
        mTopLeftImg.setOnClickListener(mOnClickListener);
        mSellerListView.setOnItemClickListener(mOnItemClickListener);
        mSalesLayout.setOnClickListener(mOnClickListener);
        mConfigureLayout.setOnClickListener(mOnClickListener);
        // The pinned sales tab shares the sales_layout id, so it switches back to the sales view
        // through the same case.
        mStickySalesLayout.setOnClickListener(mOnClickListener);
        mComment.setOnClickListener(mOnClickListener);
        mCollect.setOnClickListener(mOnClickListener);
        mShare.setOnClickListener(mOnClickListener);
        mCommentFooter.setOnClickListener(mOnClickListener);
        mCommentText.setOnClickListener(mOnClickListener);
        mCommentLayout.setOnClickListener(mOnClickListener);
        mCommentEdit.addTextChangedListener(mTextWatcher);
    }

    private void initData() {
        // The "id" extra is required; without it the screen closes before any request is made.
        mId = this.getIntent().getStringExtra("id");
        if (StringUtil.isEmpty(mId)) {
            finish();
        } else {
            mContext = this;
            mColorList = new ArrayList<>();
            mSellList = new ArrayList<>();
            mConfigureList = new ArrayList<>();
            mCommentList = new ArrayList<>();
            // Registers for the onEventMainThread methods below; onDestroy unregisters.
            EventBus.getDefault().register(this);
            // Detail and configuration are requested in parallel and filled in by separate
            // handlers.
            AutoBuyDetailController.getInstance().requestDetail(mId, mLoadingResponseHandler);
            ConfigureListController.getInstance().requestConfigure(mId, mResponseHandler, REQUEST_TAG);
        }
    }

    @Override
    protected void performNetErrorClick() {
        AutoBuyDetailController.getInstance().requestDetail(mId, mLoadingResponseHandler);
        ConfigureListController.getInstance().requestConfigure(mId, mResponseHandler, REQUEST_TAG);
    }

    private void setFocusAdapter(AutoBuyItem autoBuyItem) {
        List<FocusItem> focusList = autoBuyItem.getFocusList();
        // With no focus images the banner is left unset and does not auto-scroll.
        if (focusList != null && focusList.size() > 0) {
            FocusAdapter adapter = new FocusAdapter(mContext, focusList);
            mAutoBanner.setAdapter(adapter);
            mAutoBanner.setNumPages(focusList.size());
            // Starts the gallery at a large multiple of the page count, capped so the result stays
            // at or below Integer.MAX_VALUE / 2. For 3 images, MAX/2/3 = 357913941, capped to
            // 100000000, giving 300000000; for 30 images the cap does not apply and 35791394 × 30
            // = 1073741820.
            mAutoBanner.getImggallery().setSelection(focusList.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / focusList.size()));
            // Auto-scroll interval is 3000 ms.
            mAutoBanner.startAutoScroll(3000);
        }
    }

    private void setCarInfo(AutoBuyItem autoBuyItem) {
        mCarName.setText(autoBuyItem.getCar_title());
        mCarTitle.setText(autoBuyItem.getCar_title());
        // Both size fixes are posted again because the new title text can change the name bar's
        // height.
        mCarTitle.post(new Runnable() {
            @Override
            public void run() {
                mCarTitle.getLayoutParams().height = mCarNameLayout.getHeight();
            }
        });
        mConfigureListView.post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(android.R.id.content);
                mConfigureListView.setMinimumHeight(view.getHeight() - mCarNameLayout.getHeight() - mOperateLayout.getHeight());
            }
        });
        mSummary.setText(autoBuyItem.getSummary());
        String strPrice = autoBuyItem.getSeller_price();
        // The formatted quote is styled by character index: index 3 and the character after the
        // price get the small style, and the price itself gets the large one, so the code relies
        // on the price text starting at index 4. For a price "12.5", the spans cover [3,4), [4,8)
        // and [8,9).
        String quotedPrice = String.format(getString(R.string.quoted_price), autoBuyItem.getSeller_price(), autoBuyItem.getMerchant_price());
        SpannableString spannableString = new SpannableString(quotedPrice);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.thirteen_statistics_text), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.twenty_one_statistics_text), 4, 4 + strPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.thirteen_statistics_text), 4 + strPrice.length(), 5 + strPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSellerPrice.setText(spannableString, TextView.BufferType.SPANNABLE);
        mMerchantPrice.setText(String.format(getString(R.string.auto_guide_price), autoBuyItem.getMerchant_price()));
        mOfferNum.setText(Html.fromHtml(String.format(getString(R.string.offer_num), autoBuyItem.getOffer_num())));
        String perString = autoBuyItem.getDesc();
        // An empty description leaves the description view's existing text in place.
        if (!StringUtil.isEmpty(perString)) {
            mDesc.setText(Html.fromHtml(perString));
        }
        // The collect icon reflects the loaded flag: "1" shows the selected icon, anything else
        // the plain one.
        Drawable drawable = getResources().getDrawable("1".equals(autoBuyItem.getIsAddFavorite()) ? R.drawable.ic_auto_collect_selected : R.drawable.ic_auto_collect);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1], mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);

    }

    /**
     * Fills the exterior color row from the item; with no colors the color row's visibility is
     * left as it was.
     */
    private void setColorAdapter(AutoBuyItem autoBuyItem) {
        List<AutoBuyItem.ColorItem> colorList = autoBuyItem.getColorList();
        if (colorList != null && colorList.size() > 0) {
            mColorList.addAll(colorList);
            mExteriorColorLayout.setVisibility(View.VISIBLE);
            mAutoColorListAdapter.notifyDataSetChanged();
            mExteriorColor.setColorList(colorList);
        }
    }

    private void setSellAdapter(AutoBuyItem autoBuyItem) {
        // Seller rows are appended to the shared list and a new adapter is built over it.
        mSellList.addAll(autoBuyItem.getSellList());
        mAutoSellListAdapter = new AutoSellListAdapter(this, mSellList);
        mSellerListView.setAdapter(mAutoSellListAdapter);
    }

    private void setConfigureAdapter(AutoBuyItem autoBuyItem) {
        // Replaces the configuration rows with those carried on the detail item.
        mConfigureList.clear();
        mConfigureList.addAll(autoBuyItem.getConfigureList());
        mConfigureListAdapter.notifyDataSetChanged();
    }

    private void setCommentAdapter(AutoBuyItem autoBuyItem) {
        List<AutoCommentListItem.CommentItem> commentList = autoBuyItem.getCommentList();
        // With no comments the adapter is not created, which is why the comment insert paths check
        // for an empty list before notifying.
        if (commentList != null && commentList.size() > 0) {
            mCommentList.addAll(autoBuyItem.getCommentList());
            mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
            // Type 1 is set only on this preview adapter; the adapters built by the other comment
            // paths do not call setType.
            mAutoCommentListAdapter.setType(1);
            mCommentListView.setAdapter(mAutoCommentListAdapter);
            mAutoCommentListAdapter.setListView(mCommentListView);
            // The footer appears only when the preview holds exactly five comments and the server
            // flags more with "1".
            if (commentList.size() == 5 && "1".equals(autoBuyItem.getCommentShowMore())) {
                mCommentFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Styles sales as selected (yellow text, selected icon, 2dp yellow underline) and
     * configuration as unselected (black text, plain icon, 1dp divider), then hides every
     * configuration-only view including both pinned views.
     */
    private void switchToSales() {
        mConfigure = false;
        mSalesText.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_auto_sales_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSalesText.setCompoundDrawables(drawable, mSalesText.getCompoundDrawables()[1], mSalesText.getCompoundDrawables()[2], mSalesText.getCompoundDrawables()[3]);
        mSalesLine.getLayoutParams().height = DensityUtil.dip2px(this, 2.0f);
        mSalesLine.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));

        mConfigureText.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        drawable = getResources().getDrawable(R.drawable.ic_auto_configure);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mConfigureText.setCompoundDrawables(drawable, mConfigureText.getCompoundDrawables()[1], mConfigureText.getCompoundDrawables()[2], mConfigureText.getCompoundDrawables()[3]);
        mConfigureLine.getLayoutParams().height = DensityUtil.dip2px(this, 1.0f);
        mConfigureLine.setBackgroundColor(getResources().getColor(R.color.divider_bottom));
        mSalesListLayout.setVisibility(View.VISIBLE);
        mConfigureListView.setVisibility(View.GONE);
        mCarTitle.setVisibility(View.GONE);
        mStickyTabLayout.setVisibility(View.GONE);
        mStickyConfigureListView.setVisibility(View.GONE);
    }

    /**
     * Inverse of switchToSales: styles configuration as selected, shows the configuration list,
     * title bar and pinned tabs, and hides the seller list.
     */
    private void switchToConfigure() {
        mConfigure = true;
        mSalesText.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_auto_sales);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSalesText.setCompoundDrawables(drawable, mSalesText.getCompoundDrawables()[1], mSalesText.getCompoundDrawables()[2], mSalesText.getCompoundDrawables()[3]);
        mSalesLine.getLayoutParams().height = DensityUtil.dip2px(this, 1.0f);
        mSalesLine.setBackgroundColor(getResources().getColor(R.color.divider_bottom));

        mConfigureText.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        drawable = getResources().getDrawable(R.drawable.ic_auto_configure_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mConfigureText.setCompoundDrawables(drawable, mConfigureText.getCompoundDrawables()[1], mConfigureText.getCompoundDrawables()[2], mConfigureText.getCompoundDrawables()[3]);
        mConfigureLine.getLayoutParams().height = DensityUtil.dip2px(this, 2.0f);
        mConfigureLine.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        mSalesListLayout.setVisibility(View.GONE);
        mConfigureListView.setVisibility(View.VISIBLE);
        mCarTitle.setVisibility(View.VISIBLE);
        mStickyTabLayout.setVisibility(View.VISIBLE);
        // Posted so the scroll happens after the new visibilities are laid out; it parks the view
        // at the pin threshold so the tabs sit right under the name bar.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mHeaderView.getHeight() + DensityUtil.dip2px(mContext, 14) - mCarNameLayout.getHeight());
            }
        });
        mInit = true;
    }

    @Override
    public void finish() {
        // Every exit path through finish, including back and a missing id, also cancels any
        // pending toast and logs the back event.
        super.finish();
        ToastUtils.cancelToast();
        StatisticsUtils.addEvents("auto_bc_detail_back");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of EventBus events to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives comments posted elsewhere; only items of type "1" are added, using the same
     * five-item preview rules as the local post handler.
     */
    public void onEventMainThread(CommentPostEvent event) {
        AutoCommentListItem.CommentItem commentItem = event.getCommentItem();
        if (commentItem != null) {
            if ("1".equals(commentItem.getType())) {
                boolean isEmpty = false;
                // An empty list may mean no adapter yet, so one is created below instead of
                // notified.
                if (mCommentList.size() == 0) {
                    isEmpty = true;
                }
                mCommentList.add(0, commentItem);
                // Caps the preview at five, dropping the oldest and showing the footer.
                if (mCommentList.size() > 5) {
                    mCommentList.remove(mCommentList.size() - 1);
                    mCommentFooter.setVisibility(View.VISIBLE);
                }
                if (isEmpty) {
                    mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
                    mCommentListView.setAdapter(mAutoCommentListAdapter);
                    mAutoCommentListAdapter.setListView(mCommentListView);
                } else {
                    mAutoCommentListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    private void showCommentPopupWindow() {
        // The popup is built once and reused, so its listeners are attached only on first show.
        if (mCommentPopupWindow == null) {
            mCommentPopupWindow = new CommentPopupWindow(mContext);
            mCommentPopupWindow.setWindow(getWindow());
            mCommentPopupWindow.setOnSendClickListener(new CommentPopupWindow.OnSendClickListener() {
                @Override
                public void onSendClick(String content) {
                    // Content must be 2 to 500 characters: a single character or 501 characters
                    // shows the limit toast and keeps the popup open.
                    if (StringUtil.isEmpty(content) || (content.length() < 2
                            || content.length() > 500)) {
                        ToastUtils.showToast(R.string.auto_comment_limit);
                    } else {
                        // Only text that passes the sensitive-word check closes the popup and is
                        // posted; otherwise a prompt is shown and the text stays for editing.
                        if (SensitiveWordsUtils.check(content)) {
                            mCommentPopupWindow.dismiss();
                            AutoCommentPostController.getInstance().requestPost(mId, content, mSubmitResponseHandler);
                            StatisticsUtils.addEvents("auto_bc_detail_comment_publish");
                        } else {
                            ToastUtils.showToast(R.string.mine_sensitive_words_prompt);
                        }
                    }
                }
            });
            mCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, including the one after a successful send, logs the cancel
                    // event.
                    StatisticsUtils.addEvents("auto_bc_detail_comment_cancel");
                }
            });
        }
        mCommentPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    public void onEventMainThread(ForceOfflineEvent event) {
        // The detail may not be loaded yet when the user is forced offline
        if (mAutoBuyItem != null) {
            mAutoBuyItem.setIsAddFavorite("0");
        }
        // The icon is reset whether or not the detail has loaded.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_auto_collect);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mCollect.setCompoundDrawables(drawable, mCollect.getCompoundDrawables()[1],
                mCollect.getCompoundDrawables()[2], mCollect.getCompoundDrawables()[3]);
    }

    private void collect() {
        // A favorited item is removed; removal does not check for a logged-in user first.
        if ("1".equals(mAutoBuyItem.getIsAddFavorite())) {
            AutoFavoriteCancelController.getInstance().requestFavorite(mId, "1", mFavoriteCancelSubmitResponseHandler, FAVORITE_CANCEL_TAG);
        } else {
            // Without a user model the login screen is opened with request code FAVORITE, and
            // onActivityResult resumes the favorite after a successful login.
            if (AutoApplication.getAutoApplication().getUserModel() == null) {
                IntentUtils.intentToMineLoginAct(this, FAVORITE);
            } else {
                AutoFavoriteController.getInstance().requestFavorite(mId, "1", mFavoriteSubmitResponseHandler, FAVORITE_TAG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled login leaves everything as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    // Reads the comment item the adapter has stored as its user item; when one is
                    // present, that user's profile opens once login succeeds.
                    AutoCommentListItem.CommentItem commentItem = mAutoCommentListAdapter.getUserItem();
                    if (commentItem != null) {
                        IntentUtils.intentToPersonsInfoAct(mContext, commentItem.getIm_uid());
                    }
                    // The detail is reloaded only to refresh the collect icon for the logged-in
                    // user.
                    AutoBuyDetailController.getInstance().requestDetail(mId, mLoginResponseHandler);
                    break;
                case AutoBuyDetailActivity.FAVORITE:
                    // Resumes the favorite action started in collect(); the handler posts it only
                    // if the reloaded flag is still "0".
                    AutoBuyDetailController.getInstance().requestDetail(mId, mFavoriteResponseHandler);
                    break;
                default:
                    break;
            }
        }
    }
}
