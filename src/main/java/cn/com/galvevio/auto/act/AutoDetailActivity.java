/*
 * Shows one car's detail page and lets the user book a test ride for it. onCreate reads the car id
 * from the intent and requests the detail; the loading handler stores the returned AutoItem and
 * fills the banner, info rows, comments and suggestions from it. The user picks a package, a time
 * and a location through popups or the location screen, kept in mPriceItem, mTime and
 * mLocationItem. tryCar checks these in order, then either warns, opens the combined try-car
 * popup, sends the user to login, or calls requestPreview. A successful preview opens the order
 * confirmation screen, and the scroll listener fades the title bar in and records which selector
 * rows have scrolled past.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.CommentAdapter;
import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.controller.AutoDetailController;
import cn.com.galvevio.auto.controller.OrderConfirmController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoItem;
import cn.com.galvevio.auto.data.AutoItem.GuessItem;
import cn.com.galvevio.auto.data.AutoItem.PriceItem;
import cn.com.galvevio.auto.data.CommentItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.data.LocationItem;
import cn.com.galvevio.auto.data.PreviewItem;
import cn.com.galvevio.auto.model.PreviewOrderMode;
import cn.com.galvevio.auto.parser.AutoParser;
import cn.com.galvevio.auto.parser.PreviewParser;
import cn.com.galvevio.auto.popup.PricePopupWindow;
import cn.com.galvevio.auto.popup.PricePopupWindow.OnPriceItemClickListener;
import cn.com.galvevio.auto.popup.TimePopupWindow;
import cn.com.galvevio.auto.popup.TimePopupWindow.OnTimeItemClickListener;
import cn.com.galvevio.auto.popup.TryCarPopupWindow;
import cn.com.galvevio.auto.popup.TryCarPopupWindow.OnTryCarClickListener;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.CustomScrollView;
import cn.com.galvevio.auto.view.DividerLinearLayout;
import cn.com.galvevio.auto.view.DividerRelativeLayout;
import cn.com.galvevio.auto.view.FocusImageView;
import cn.com.galvevio.auto.view.ReputationView;
import cn.com.galvevio.auto.view.SelectItemView;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.view.widgets.BannerGalleryView;
import cn.com.galvevio.view.widgets.LinearLayoutForListView;

import java.util.List;

/**
 * 车型详情页
 */
public class AutoDetailActivity extends BaseActivity {

	/**
	 * Request code for the location screen; onActivityResult matches it to read the chosen
	 * location back.
	 */
	private static final int LOCATION = 1;
	/**
	 * Request code for the login screen; a RESULT_OK coming back with it retries requestPreview.
	 */
	private static final int PREVIEW = 2;
	// 返回上一个页面的按钮
	private ImageView mTopLeftImg;
	// 接收根view
	private RelativeLayout mRootView;
	// 大标题的布局
	private RelativeLayout mTopLayout;
	// 滑动自定义的scrollView
	private CustomScrollView mScrollView;
	// 大标题的标题
	private TextView mTopTxt;
	// 车型广告图ViewPager
	private BannerGalleryView mAutoBanner;
	// 车的名字
	private TextView mCarName;
	// 车的排量，档位信息
	private TextView mEngine;
	// 车的结构信息
	private TextView mStruct;
	// 车的年款名称
	private TextView mCarNameYear;
	// 车的起步价
	private TextView mStartPrice;
	// 车的原价
	private TextView mCostPrice;
	// 人数信息
	private TextView mPersonCount;
	// 车辆数信息
	private TextView mCarCount;
	// 试乘试驾选择项布局
	private DividerLinearLayout mSelectLayout;
	// 套餐价格布局
	private SelectItemView mPackageLayout;
	// 试乘时间布局
	private SelectItemView mTimeLayout;
	// 所在地布局
	private SelectItemView mLocationLayout;
	// 车的评分信息和建议栏
	private DividerLinearLayout mGuideLayout;
	// 车的推荐评分星级
	private StarView mRecommendScore;
	// 车总分文字
	private TextView mTotalScore;
	// 车推荐指数文字
	private TextView mRecommendText;
	// 车指导价
	private TextView mGuidePrice;
	// 车安全性能
	private TextView mSafeScore;
	// 车动力性能
	private TextView mPerformanceScore;
	// 车耗油性能
	private TextView mOilScore;
	// 车空间性能
	private TextView mSpaceScore;
	// 车评论的布局
	private DividerRelativeLayout mCommentLayout;
	// 和评论相关的所有的评论标题布局
	private RelativeLayout mCommentTitleLayout;
	// 汽车总评论数
	private TextView mCommentCount;
	// 车口碑
	private ReputationView mAutoReputation;
	// 车评论列表控件
	private LinearLayoutForListView mCommentList;
	// 车介绍布局
	private RelativeLayout mCarIntroduceLayout;
	// 车介绍中文字部分布局
	private LinearLayout mCarDescLayout;
	// 车介绍的文字
	private TextView mCarIntroduce;
	// 猜你喜欢的控件
	private LinearLayout mGuessLayout;
	/**
	 * Clickable container of the first suggested car; its click opens the detail of guess index 0.
	 */
	private LinearLayout mGuessLayoutFirst;
	// 第一个猜你喜欢的图标
	private FocusImageView mGuessImgFirst;
	// 第一个猜你喜欢的名字
	private TextView mGuessNameFirst;
	// 第一个猜你喜欢的价格
	private TextView mGuessPriceFirst;
	/**
	 * Container of the second suggested car; setGuess makes it INVISIBLE when only one suggestion
	 * exists, so the click handler's get(1) is only reached for a visible slot.
	 */
	private LinearLayout mGuessLayoutSecond;
	// 第二个猜你喜欢的图标
	private FocusImageView mGuessImgSecond;
	// 第二个猜你喜欢的名字
	private TextView mGuessNameSecond;
	// 第二个猜你喜欢的价格
	private TextView mGuessPriceSecond;
	// 同意试乘协议的checkBox
	private CheckBox mTryProtocol;
	// 试乘协议的点击文字
	private TextView mAgreeProtocol;
	// 立即体验按钮
	private Button mTryCar;

	/**
	 * Detail returned by the server; stays null until the load succeeds, and the click handler
	 * ignores every button except back while it is null.
	 */
	private AutoItem mAutoItem;
	/**
	 * Car id from the "car_id" intent extra; used for the detail request, the comment list, the
	 * time popup and the preview order.
	 */
	private String mCarId;
	/**
	 * Created lazily on the first package click and reused; its listeners are attached only once,
	 * at creation.
	 */
	private PricePopupWindow mPricePopupWindow;
	private TimePopupWindow mTimePopupWindow;
	/**
	 * Combined package/time/location popup, shown by tryCar when a missing choice's row has
	 * already scrolled under the title bar.
	 */
	private TryCarPopupWindow mTryCarPopupWindow;
	/**
	 * Chosen package; setCarInfo sets a default as soon as the detail has any price, so it stays
	 * null only when the price list is null or empty.
	 */
	private PriceItem mPriceItem;
	/**
	 * Chosen location, set only from the location screen's result; requestPreview reads it without
	 * a null check, so tryCar must have checked it first.
	 */
	private LocationItem mLocationItem;

	// 打开时Activity列表是否为空，为空则销毁时打开主页
	private boolean mIsEmpty;
	// 是否已滑过套餐选择项
	private boolean mIsPriceShowing;
	// 是否已滑过时间选择项
	private boolean mIsTimeShowing;
	// 是否已滑过所在地选择项
	private boolean mIsLocationShowing;
	// 选择的时间
	private String mTime;

	/**
	 * Receives the detail response; mAutoItem is assigned before the fill methods run because
	 * setCarInfo reads mAutoItem rather than its parameter.
	 */
	private LoadingResponseHandler<AutoParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoParser>(
			this) {

		@Override
		public void onSuccessPostExecute(AutoParser response) {
			AutoItem autoItem = response.getAutoItem();
			mAutoItem = autoItem;
			if (autoItem != null) {

				setFocusAdapter(autoItem);
				setCarInfo(autoItem);
				setCommentAdapter(autoItem);
				setGuess(autoItem);
			}
		}
	};

	/**
	 * One listener shared by every clickable view; it dispatches on view id, and each branch also
	 * records a statistics event.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 判断是返回上一页按钮点击，则finish
			if (v == mTopLeftImg) {
				finish();
			}

			// Guards every id-based branch, because they all read mAutoItem.
			if (mAutoItem != null) {
				switch (v.getId()) {
				case R.id.location_layout:
					// The location picker opens only when the order flag is "1"; the event is
					// still logged either way.
					if ("1".equals(mAutoItem.getAble_order_num())) {
						IntentUtils.intentToLocationAct(AutoDetailActivity.this, LOCATION);
					}
					StatisticsUtils.addEvents("auto_wss_cx_click_addr_change");
					break;
				case R.id.package_layout:
					// The package popup needs more than one price to choose from and the same
					// order flag.
					if (mAutoItem.getPrice() != null && mAutoItem.getPrice().size() > 1
							&& "1".equals(mAutoItem.getAble_order_num())) {
						showPricePopupWindow();
					}
					StatisticsUtils.addEvents("auto_wss_cx_click_taocan_change");
					break;
				case R.id.time_layout:
					if ("1".equals(mAutoItem.getAble_order_num())) {
						showTimePopupWindow();
					}
					StatisticsUtils.addEvents("auto_wss_cx_click_time_change");
					break;
				case R.id.comment_title_layout:
					IntentUtils.intentToCommentListAct(AutoDetailActivity.this, mCarId);
					StatisticsUtils.addEvents("auto_wss_cx_click_sjpj");
					break;
				case R.id.car_introduce_layout:
					IntentUtils.intentToInnerBrowser(AutoDetailActivity.this, getString(R.string.web_page),
							mAutoItem.getThan_car_url());
					StatisticsUtils.addEvents("auto_wss_cx_click_cxjs");
					break;
				case R.id.guess_layout_first:
					IntentUtils.intentToAutoDetailAct(AutoDetailActivity.this, mAutoItem.getGuess().get(0)
							.getCar_id());
					StatisticsUtils.addEvents("auto_wss_cx_click_cnxh");
					break;
				case R.id.guess_layout_second:
					IntentUtils.intentToAutoDetailAct(AutoDetailActivity.this, mAutoItem.getGuess().get(1)
							.getCar_id());
					StatisticsUtils.addEvents("auto_wss_cx_click_cnxh");
					break;
				case R.id.agree_protocol:
					IntentUtils.intentToInnerBrowser(AutoDetailActivity.this, getString(R.string.web_page),
							AutoApplication.getAutoApplication().getAgreementUrl());
					StatisticsUtils.addEvents("auto_wss_cx_click_cxxy");
					break;
				case R.id.try_car:
					// When the order flag isn't "1", a car-full toast replaces the booking flow.
					if ("1".equals(mAutoItem.getAble_order_num())) {
						tryCar();
					} else {
						ToastUtils.showToast(R.string.car_full);
					}
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Receives the scroll offset t in pixels from the top of the content.
	 */
	private CustomScrollView.OnScrollListener mOnScrollListener = new CustomScrollView.OnScrollListener() {

		@Override
		public void onScroll(int t) {
			// A row counts as scrolled past once t exceeds its top, in content coordinates, minus
			// the title bar height, i.e. once it sits under the bar. The time and location rows
			// add their offset inside mSelectLayout.
			mIsPriceShowing = t > (mSelectLayout.getTop() - mTopLayout.getHeight());
			mIsTimeShowing = t > (mSelectLayout.getTop() + mTimeLayout.getTop() - mTopLayout.getHeight());
			mIsLocationShowing = t > (mSelectLayout.getTop() + mLocationLayout.getTop() - mTopLayout.getHeight());
			// The title bar fades in across the banner's height: with a 1080 px wide screen the
			// banner is 720 px, so t = 360 gives alpha 360 * 255 / 720 = 127, and from 720 on the
			// bar is opaque.
			int h = mAutoBanner.getHeight();
			if (t >= 0 && t <= h) {
				// Both background alpha and text alpha follow the same value, so the title text
				// appears together with the bar.
				mTopLayout.getBackground().setAlpha((int) (t * 255f / h));
				mTopTxt.setTextColor(Color.argb((int) (t * 255f / h), 0, 0, 0));
			} else if (t > h) {
				mTopLayout.getBackground().setAlpha(255);
				mTopTxt.setTextColor(Color.argb(255, 0, 0, 0));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_detail_activity);

		// initData runs before initView, so the detail request is sent before any view is looked
		// up; the handler needs the response to arrive after initView has bound the views it
		// fills.
		initData();
		initView();
	}

	private void initView() {
		// 隐藏原有的navBarLayout，使用自定义的顶部布局
		navBarLayout.setVisibility(View.GONE);
		mRootView = (RelativeLayout) findViewById(R.id.root_view);
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mTopLayout.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
		mTopLayout.getBackground().setAlpha(0);
		mTopTxt = (TextView) findViewById(R.id.top_tv);
		mTopTxt.setTextColor(Color.argb(0, 0, 0, 0));
		mTopLeftImg = (ImageView) findViewById(R.id.top_left_img);
		mScrollView = (CustomScrollView) findViewById(R.id.scroll_view);
		mAutoBanner = (BannerGalleryView) findViewById(R.id.auto_Banner);
		// Keeps the banner at a 3:2 ratio of the screen width.
		mAutoBanner.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(this) * 2 / 3;
		mAutoBanner.getPagercontrol().setCircleRadius(3);
		mAutoBanner.getPagercontrol().setPageWidth(5);
		mAutoBanner.getPagercontrol().setBarColor(0xFFBBBBBC);
		mAutoBanner.getPagercontrol().setHighlightColor(0xFFFDD601);
		mCarName = (TextView) findViewById(R.id.car_name);
		mEngine = (TextView) findViewById(R.id.engine);
		mStruct = (TextView) findViewById(R.id.struct);
		mCarNameYear = (TextView) findViewById(R.id.car_name_year);
		mStartPrice = (TextView) findViewById(R.id.start_price);
		// Placeholders formatted with 0 until setCarInfo overwrites them with server values.
		mStartPrice.setText(String.format(getString(R.string.start_price), 0));
		mCostPrice = (TextView) findViewById(R.id.cost_price);
		// ORs the strike-through flag into the existing paint flags, so the original price is
		// drawn crossed out without losing the others.
		mCostPrice.getPaint().setFlags(mCostPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mCostPrice.setText(0 + "");
		mPersonCount = (TextView) findViewById(R.id.p_cnt);
		mPersonCount.setText(Html.fromHtml(String.format(getString(R.string.p_cnt), 0)));
		mCarCount = (TextView) findViewById(R.id.c_cnt);
		mCarCount.setText(String.format(getString(R.string.c_cnt), 0));
		mSelectLayout = (DividerLinearLayout) findViewById(R.id.select_layout);
		mPackageLayout = (SelectItemView) findViewById(R.id.package_layout);
		mPackageLayout.setImage(R.drawable.auto_detail_package);
		mPackageLayout.setName(R.string.select_package);
		mTimeLayout = (SelectItemView) findViewById(R.id.time_layout);
		mTimeLayout.setImage(R.drawable.auto_detail_time);
		mTimeLayout.setName(R.string.select_try_time);
		mLocationLayout = (SelectItemView) findViewById(R.id.location_layout);
		mLocationLayout.setImage(R.drawable.auto_detail_location);
		mLocationLayout.setName(R.string.select_location);
		mGuideLayout = (DividerLinearLayout) findViewById(R.id.guide_layout);
		mRecommendScore = (StarView) findViewById(R.id.recommend_score);
		mTotalScore = (TextView) findViewById(R.id.total_score);
		mTotalScore.setText(Html.fromHtml(String.format(getString(R.string.total_score), 0)));
		mRecommendText = (TextView) findViewById(R.id.recommend_text);
		mGuidePrice = (TextView) findViewById(R.id.guide_price);
		mGuidePrice.setText(String.format(getString(R.string.guide_price), 0));
		mSafeScore = (TextView) findViewById(R.id.safe_score);
		mSafeScore.setText(String.format(getString(R.string.safe_score), 0));
		mPerformanceScore = (TextView) findViewById(R.id.performance_score);
		mPerformanceScore.setText(String.format(getString(R.string.performance_score), 0));
		mOilScore = (TextView) findViewById(R.id.oil_score);
		mOilScore.setText(String.format(getString(R.string.oil_score), 0));
		mSpaceScore = (TextView) findViewById(R.id.space_score);
		mSpaceScore.setText(String.format(getString(R.string.space_score), 0));
		mCommentLayout = (DividerRelativeLayout) findViewById(R.id.comment_layout);
		mCommentTitleLayout = (RelativeLayout) findViewById(R.id.comment_title_layout);
		mCommentCount = (TextView) findViewById(R.id.comment_count);
		mCommentCount.setText(String.format(getString(R.string.comment_count), 0));
		mAutoReputation = (ReputationView) findViewById(R.id.auto_reputation);
		mCommentList = (LinearLayoutForListView) findViewById(R.id.comment_list);
		mCommentList.setDivider(getResources().getDrawable(R.color.divider));
		mCarIntroduceLayout = (RelativeLayout) findViewById(R.id.car_introduce_layout);
		mCarDescLayout = (LinearLayout) findViewById(R.id.car_desc_layout);
		mCarIntroduce = (TextView) findViewById(R.id.car_introduce);
		mGuessLayout = (LinearLayout) findViewById(R.id.guess_layout);
		mGuessLayoutFirst = (LinearLayout) findViewById(R.id.guess_layout_first);
		mGuessImgFirst = (FocusImageView) findViewById(R.id.guess_img_first);
		// The radius dimension is read in pixels and converted back to dip, because the corner
		// setter takes dp values. Both suggestion images get it on their first two corners and
		// zero on the other two.
		int radius = DensityUtil.px2dip(this, getResources().getDimensionPixelSize(R.dimen.auto_detail_guess_radius));
		mGuessImgFirst.setCornerRadiiDP(radius, radius, 0, 0);
		mGuessNameFirst = (TextView) findViewById(R.id.guess_name_first);
		mGuessPriceFirst = (TextView) findViewById(R.id.guess_price_first);
		mGuessLayoutSecond = (LinearLayout) findViewById(R.id.guess_layout_second);
		mGuessImgSecond = (FocusImageView) findViewById(R.id.guess_img_second);
		mGuessImgSecond.setCornerRadiiDP(radius, radius, 0, 0);
		mGuessNameSecond = (TextView) findViewById(R.id.guess_name_second);
		mGuessPriceSecond = (TextView) findViewById(R.id.guess_price_second);
		mTryProtocol = (CheckBox) findViewById(R.id.try_protocol);
		mAgreeProtocol = (TextView) findViewById(R.id.agree_protocol);
		mTryCar = (Button) findViewById(R.id.try_car);

		setListener();
	}

	/**
	 * Binds the shared click listener to each tappable view, and the scroll listener that drives
	 * the title fade and the row flags.
	 */
	private void setListener() {
		mTopLeftImg.setOnClickListener(mOnClickListener);
		mPackageLayout.setOnClickListener(mOnClickListener);
		mTimeLayout.setOnClickListener(mOnClickListener);
		mLocationLayout.setOnClickListener(mOnClickListener);
		mCommentTitleLayout.setOnClickListener(mOnClickListener);
		mCarIntroduceLayout.setOnClickListener(mOnClickListener);
		mGuessLayoutFirst.setOnClickListener(mOnClickListener);
		mGuessLayoutSecond.setOnClickListener(mOnClickListener);
		mTryCar.setOnClickListener(mOnClickListener);
		mAgreeProtocol.setOnClickListener(mOnClickListener);
		mScrollView.setOnScrollListener(mOnScrollListener);
	}

	private void initData() {
		// Checked before this activity is added anywhere, so it reflects what was open before this
		// screen; onDestroy reads it.
		mIsEmpty = AutoApplication.getAutoApplication().getActivityList().isEmpty();

		mCarId = getIntent().getStringExtra("car_id");
		// Without a car id there is nothing to load, so the screen closes instead of sending a
		// request.
		if (StringUtil.isEmpty(mCarId)) {
			finish();
		} else {
			AutoDetailController.getInstance().requestDetail(mCarId, mLoadingResponseHandler);
		}
	}

	@Override
	protected void performNetErrorClick() {
		// Retrying after a network error sends the same request with the same handler, so a
		// success fills the page exactly like the first load.
		AutoDetailController.getInstance().requestDetail(mCarId, mLoadingResponseHandler);
	}

	private void setFocusAdapter(AutoItem autoItem) {
		List<FocusItem> focusList = autoItem.getImg();
		// A null or empty image list leaves the banner without an adapter.
		if (focusList != null && focusList.size() > 0) {
			FocusAdapter adapter = new FocusAdapter(this, focusList);
			mAutoBanner.setAdapter(adapter);
			mAutoBanner.setNumPages(focusList.size());
			// Starts the gallery at a multiple of the image count, kept at or below
			// Integer.MAX_VALUE / 2. With 4 images that is min(100000000, 268435455) * 4 =
			// 400000000; with 30 it is 35791394 * 30 = 1073741820.
			mAutoBanner.getImggallery().setSelection(focusList.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / focusList.size()));
			// Auto-scroll starts only after the adapter and page count are set.
			mAutoBanner.startAutoScroll(3000);
		}
	}

	private void setCarInfo(AutoItem autoItem) {
		mCarName.setText(autoItem.getCar_name());
		// Engine and gearbox text are joined with no separator.
		mEngine.setText(autoItem.getEngine() + autoItem.getDerailleur());
		mStruct.setText(autoItem.getStruct());
		mCarNameYear.setText(autoItem.getCar_name_year());
		mTopTxt.setText(autoItem.getBrand_name());
		// Picks the package shown as the start price: the first entry, or, when there are several,
		// the first whose suite type is "2". For types ["1","2","2"] that is index 1.
		PriceItem priceItem = null;
		List<PriceItem> priceItems = mAutoItem.getPrice();
		if (priceItems != null && priceItems.size() > 0) {
			priceItem = priceItems.get(0);
			int size = priceItems.size();
			if (size > 1) {
				for (int i = 0; i < size; i++) {
					if ("2".equals(priceItems.get(i).getSuite_type())) {
						priceItem = priceItems.get(i);
						break;
					}
				}
			}
		}
		if (priceItem != null) {
			mStartPrice.setText(String.format(getString(R.string.start_price), priceItem.getPrice()));
			mCostPrice.setText(priceItem.getCost());
		}
		mPersonCount.setText(Html.fromHtml(String.format(getString(R.string.p_cnt), autoItem.getP_cnt())));
		mCarCount.setText(String.format(getString(R.string.c_cnt), autoItem.getC_cnt()));
		// Repeats the same choice to preselect mPriceItem, so the package row and tryCar already
		// have a package without the user opening the popup.
		if (mAutoItem.getPrice() != null && mAutoItem.getPrice().size() >= 1) {
			mPriceItem = mAutoItem.getPrice().get(0);
			int size = mAutoItem.getPrice().size();
			for (int i = 0; i < size; i++) {
				if ("2".equals(mAutoItem.getPrice().get(i).getSuite_type())) {
					mPriceItem = mAutoItem.getPrice().get(i);
					break;
				}
			}
			mPackageLayout.setText(
					String.format(getString(R.string.price_text), mPriceItem.getPrice(), mPriceItem.getType_name()),
					R.string.car_package);
		}
		// An order flag of "0" replaces the time row text with the car-full message in the
		// statistics color.
		if ("0".equals(autoItem.getAble_order_num())) {
			mTimeLayout.setText(getString(R.string.car_full), R.string.car_try_time);
			mTimeLayout.setTextColor(getResources().getColor(R.color.statistics));
		}
		if (!StringUtil.isEmpty(autoItem.getTotal_score())) {
			mGuideLayout.setVisibility(View.VISIBLE);
		}
		String recommendScore = autoItem.getRecommend_score();
		// The score is parsed only after StringUtil.isDouble accepts it, so text that is not a
		// number leaves the stars as they are instead of throwing.
		if (StringUtil.isDouble(recommendScore)) {
			mRecommendScore.setScore(Float.parseFloat(recommendScore));
		}

		mTotalScore.setText(Html.fromHtml(String.format(getString(R.string.total_score), autoItem.getTotal_score())));
		mRecommendText.setText(autoItem.getRecommendStr());
		mGuidePrice.setText(String.format(getString(R.string.guide_price), autoItem.getGuide_price()));
		mSafeScore.setText(String.format(getString(R.string.safe_score), autoItem.getSafe_score()));
		mPerformanceScore.setText(String.format(getString(R.string.performance_score), autoItem.getPerformance_score()));
		mOilScore.setText(String.format(getString(R.string.oil_score), autoItem.getOil_score()));
		mSpaceScore.setText(String.format(getString(R.string.space_score), autoItem.getSpace_score()));
		String cnt = autoItem.getCnt();
		// The comment section appears only when the count is non-empty and not "0".
		if (!StringUtil.isEmpty(cnt) && !"0".equals(cnt)) {
			mCommentLayout.setVisibility(View.VISIBLE);
		}
		mCommentCount.setText(String.format(getString(R.string.comment_count), autoItem.getCnt()));
		String introduce = autoItem.getIntroduce();
		// With no introduction text the whole text block is removed (GONE), not just emptied.
		if (StringUtil.isEmpty(introduce)) {
			mCarDescLayout.setVisibility(View.GONE);
		} else {
			mCarIntroduce.setText(autoItem.getIntroduce());
		}
		mAutoReputation.setReputationItem(autoItem.getReputation());
	}

	private void setCommentAdapter(AutoItem autoItem) {
		List<CommentItem> commentList = autoItem.getComment();
		if (commentList != null && commentList.size() > 0) {
			CommentAdapter adapter = new CommentAdapter(this, commentList);
			mCommentList.setAdapter(adapter);
		}
	}

	/**
	 * Fills at most two suggestion slots from the guess list; any entries past index 1 are not
	 * shown.
	 */
	private void setGuess(AutoItem autoItem) {
		List<GuessItem> guess = autoItem.getGuess();
		if (guess != null && guess.size() > 0) {
			mGuessLayout.setVisibility(View.VISIBLE);
			mGuessImgFirst.setData(guess.get(0).getImg());
			mGuessNameFirst.setText(guess.get(0).getCar_name());
			// Type "1" uses the guess_price format and every other type uses guess_half_price; the
			// result is parsed as HTML.
			mGuessPriceFirst.setText(Html.fromHtml(String.format(
					"1".equals(guess.get(0).getType()) ? getString(R.string.guess_price)
							: getString(R.string.guess_half_price), guess.get(0).getPrice())));
			if (guess.size() > 1) {
				mGuessImgSecond.setData(guess.get(1).getImg());
				mGuessNameSecond.setText(guess.get(1).getCar_name());
				mGuessPriceSecond.setText(Html.fromHtml(String.format(
						"1".equals(guess.get(1).getType()) ? getString(R.string.guess_price)
								: getString(R.string.guess_half_price), guess.get(1).getPrice())));
			} else {
				mGuessLayoutSecond.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The popup is built once; later calls only refresh its selection and show it again.
	 */
	private void showPricePopupWindow() {
		if (mPricePopupWindow == null) {
			mPricePopupWindow = new PricePopupWindow(this);
			mPricePopupWindow.setWindow(getWindow());
			mPricePopupWindow.setPrice(mAutoItem.getPrice());
			mPricePopupWindow.setOnPriceItemClickListener(new OnPriceItemClickListener() {

				@Override
				public void onPriceItemClick(PriceItem priceItem) {
					// A choice in the popup updates the stored package, the package row and both
					// price labels at once.
					mPriceItem = priceItem;
					mPackageLayout.setText(String.format(getString(R.string.price_text), priceItem.getPrice(),
							priceItem.getType_name()), R.string.car_package);
					mStartPrice.setText(String.format(getString(R.string.start_price), priceItem.getPrice()));
					mCostPrice.setText(priceItem.getCost());
				}
			});
			mPricePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Clears the highlight that is set just before the popup is shown, so the row
					// looks pressed only while the popup is open.
					mPackageLayout.setBackgroundResource(cn.com.galvevio.base.R.color.transparent);
					
				}
			});
		}
		// Passes the current package so the popup opens with it selected.
		if (mPriceItem != null) {
			mPricePopupWindow.setPriceItem(mPriceItem);
		}
		mPackageLayout.setBackgroundResource(R.color.auto_detail_select_item);
		mPricePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds the time popup once with the car id; a picked time goes into mTime, which tryCar and
	 * requestPreview read.
	 */
	private void showTimePopupWindow() {
		if (mTimePopupWindow == null) {
			mTimePopupWindow = new TimePopupWindow(this, mCarId);
			mTimePopupWindow.setWindow(getWindow());
			mTimePopupWindow.setOnTimeItemClickListener(new OnTimeItemClickListener() {
				
				@Override
				public void onTimeItemClick(String time) {
					mTime = time;
					mTimeLayout.setText(time, R.string.car_try_time);									
				}
			});
			mTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mTimeLayout.setBackgroundResource(cn.com.galvevio.base.R.color.transparent);

				}
			});
		}
		mTimeLayout.setBackgroundResource(R.color.auto_detail_select_item);
		mTimePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; cancelled screens leave every choice unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LOCATION:
				if (data != null) {
					mLocationItem = (LocationItem) data.getSerializableExtra("location");
					mLocationLayout.setText(mLocationItem.getName(), R.string.car_location);
					// If the try-car popup is open, it gets the new location too, so the popup and
					// the page show the same value.
					if (mTryCarPopupWindow != null && mTryCarPopupWindow.isShowing()) {
						mTryCarPopupWindow.setLocation(mLocationItem);
					}
					// Posted so the line count is read after the new text has been laid out. Each
					// extra line adds 13 dp to the base item height; three lines add 2 * 13 dp.
					mLocationLayout.post(new Runnable() {

						@Override
						public void run() {
							int h = DensityUtil.dip2px(AutoDetailActivity.this, 13)
									* (mLocationLayout.getLineCount() - 1);
							mLocationLayout.getLayoutParams().height = h
									+ getResources().getDimensionPixelSize(R.dimen.auto_detail_item_height);
							mLocationLayout.requestLayout();
						}
					});
				}
				break;
			// Returning from login with RESULT_OK continues the booking that the login
			// interrupted.
			case PREVIEW:
				requestPreview();
			default:
				break;
			}
		}
	}

	/**
	 * Checks package, then time, then location, then the agreement box, stopping at the first gap.
	 * A missing choice whose row is already scrolled under the title bar opens the combined popup;
	 * otherwise a toast names what is missing.
	 */
	private void tryCar() {
		if (mPriceItem == null) {
			if (mIsPriceShowing) {
				showTryCarPopupWindow();
			} else {
				ToastUtils.showToast(R.string.price_empty);
			}
		} else if (mTime == null || "".equals(mTime)) {
			if (mIsTimeShowing) {
				showTryCarPopupWindow();
			} else {
				ToastUtils.showToast(R.string.time_empty);
			}
		} else if (mLocationItem == null) {
			if (mIsLocationShowing) {
				showTryCarPopupWindow();
			} else {
				ToastUtils.showToast(R.string.location_empty);
			}
		} else if (!mTryProtocol.isChecked()) {
			ToastUtils.showToast(R.string.need_agree_protocol);
		} else {
			// With every choice made, a logged-out user is sent to login with the PREVIEW code,
			// and onActivityResult resumes from there.
			if (AutoApplication.getAutoApplication().getUserModel() == null) {

				IntentUtils.intentToMineLoginAct(this, PREVIEW);
			} else {
				requestPreview();
			}
		}
	}

	/**
	 * The popup is created once with the detail item; every later call pushes the page's current
	 * package, time, location and checkbox into it before showing it.
	 */
	private void showTryCarPopupWindow() {
		if (mTryCarPopupWindow == null) {
			mTryCarPopupWindow = new TryCarPopupWindow(this);
			mTryCarPopupWindow.setWindow(getWindow());
			mTryCarPopupWindow.setAutoItem(mAutoItem);
			mTryCarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// On close, the package (if any), the time and the agreement state chosen in
					// the popup are copied back to the page, and any toast is cancelled. The time
					// is copied even when it is null or empty.
					PriceItem priceItem = mTryCarPopupWindow.getPrice();
					if (priceItem != null) {
						mPriceItem = priceItem;
						mPackageLayout.setText(String.format(getString(R.string.price_text), priceItem.getPrice(),
								priceItem.getType_name()), R.string.car_package);
					}
					String time = mTryCarPopupWindow.getTime();
					mTime = time;
					mTimeLayout.setText(time, R.string.car_try_time);
					mTryProtocol.setChecked(mTryCarPopupWindow.getCheck());
					ToastUtils.cancelToast();
				}
			});
			mTryCarPopupWindow.setOnTryCarClickListener(new OnTryCarClickListener() {

				@Override
				public void onTryCarClick(PriceItem price, String time, LocationItem location) {
					mPriceItem = price;
					mTime = time;
					mTryProtocol.setChecked(true);
					if (AutoApplication.getAutoApplication().getUserModel() == null) {
						IntentUtils.intentToMineLoginAct(AutoDetailActivity.this, PREVIEW);
					} else {
						requestPreview();
					}
				}
			});
		}
		if (mPriceItem != null) {
			mTryCarPopupWindow.setPrice(mPriceItem);
		}
		if (mTime != null && !"".equals(mTime)) {
			mTryCarPopupWindow.setTime(mTime);
		}
		if (mLocationItem != null) {
			mTryCarPopupWindow.setLocation(mLocationItem);
		}
		// The popup's checkbox mirrors the page checkbox, so agreement given in either place
		// carries over.
		mTryCarPopupWindow.setCheck(mTryProtocol.isChecked());
		mTryCarPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		StatisticsUtils.addEvents("auto_wss_cx_click_ljyc_call");
	}

	/**
	 * Builds the order from the current choices, with agreement fixed to "1". It reads
	 * mLocationItem and mPriceItem directly, so callers must have set both first.
	 */
	private void requestPreview() {
		PreviewOrderMode previewOrderMode = new PreviewOrderMode();
		previewOrderMode.setCar_id(mCarId);
		previewOrderMode.setLnglat(mLocationItem.getLocation());
		previewOrderMode.setOrder_time(mTime);
		previewOrderMode.setAddress(mLocationItem.getName());
		previewOrderMode.setAgree("1");
		previewOrderMode.setSuite_type(mPriceItem.getSuite_type());
		OrderConfirmController.getInstance().requestOrderConfirm(previewOrderMode, mSubmitResponseHandler);

		StatisticsUtils.addEvents("auto_wss_cx_click_ljyc_xd");
	}

	private SubmitResponseHandler<PreviewParser> mSubmitResponseHandler = new SubmitResponseHandler<PreviewParser>(
			this) {

		@Override
		public void onSuccessPostExecute(PreviewParser response) {
			// The popup is closed only if it is still open, before moving on to the confirmation
			// screen with the returned preview.
			if (mTryCarPopupWindow != null && mTryCarPopupWindow.isShowing()) {
				mTryCarPopupWindow.dismiss();
			}
			PreviewItem previewItem = response.getPreviewItem();
			IntentUtils.intentToConfirmOrderAct(AutoDetailActivity.this, previewItem);
		}

		@Override
		public void onFailurePostExecute(String failureMsg) {
			// The base handler runs first; the failure message is also shown as a toast only when
			// the controller's parser reports code 1014.
			super.onFailurePostExecute(failureMsg);
			if (1014 == OrderConfirmController.getInstance().getParser().getCode()) {
				ToastUtils.showToast(failureMsg);
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Cancels any pending toast so a message from this page does not stay on screen after it
		// closes.
		ToastUtils.cancelToast();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The main screen is opened only when no activity was open at creation, so leaving this
		// page does not leave the user with an empty task.
		if (mIsEmpty) {
			NotificationUtils.startMainActivity(this);
		}
	}

}
