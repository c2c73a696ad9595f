/*
 * Shows one seller's shop page, built from a single store request keyed by the "seller_id" intent
 * extra. The store response is kept in mSalesStoreItem and drives the header, reputation, score,
 * brand, recommendation and comment sections. Click handlers act on that item only once it has
 * arrived. Comments posted from this screen, or delivered through EventBus, are added to the front
 * of one shared comment list, which is capped at five entries. initData must run before initView,
 * because initView hands the list built in initData to the grid adapter.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.AutoCommentListAdapter;
import cn.com.galvevio.auto.adapter.AutoGuessAdapter;
import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.controller.SalesStoreController;
import cn.com.galvevio.auto.controller.SellerCommentPostController;
import cn.com.galvevio.auto.controller.UploadSmsController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.data.GuessItem;
import cn.com.galvevio.auto.data.ReputationItem;
import cn.com.galvevio.auto.data.SalesStoreItem;
import cn.com.galvevio.auto.eventbus.event.CommentPostEvent;
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.parser.SalesStoreParser;
import cn.com.galvevio.auto.popup.CommentPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.AutoBrandListView;
import cn.com.galvevio.auto.view.GuessView;
import cn.com.galvevio.auto.view.SalesReputationView;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.view.widgets.BannerGalleryView;
import cn.com.galvevio.view.widgets.LinearLayoutForListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class SalesStoreActivity extends BaseActivity {
	/**
	 * Prefix of the chat title; the seller's sms field is appended to it in both places that start
	 * a private chat.
	 */
	private static final String CONVERSATION_TITLE = "Conversation_Sales_Title&";
	/**
	 * Request code for the login screen opened from onlineChat; onActivityResult matches on it to
	 * resume the chat.
	 */
	private static final int ONLINE_CHAT = 1;
	private AutoCommentListAdapter mAutoCommentListAdapter;
	private AutoGuessAdapter mAutoGuessAdapter;
	private BannerGalleryView mAutoBanner;
	private CommentPopupWindow mCommentPopupWindow;
	private GridView mGuessGridView;
	private ImageView mSellerAvatar;
	private ImageView mServiceBrandImg;
	private LinearLayoutForListView mCommentListView;
	private List<AutoCommentListItem.CommentItem> mCommentList;
	private List<GuessItem> mGuessList;
	private SalesReputationView mSalesReputationView;
	/**
	 * Null until the first store response arrives; mOnClickListener ignores every click while it
	 * is null.
	 */
	private SalesStoreItem mSalesStoreItem; //服务端返回的原始数据
	private StarView mScoreStar;
	private String mType;
	private TextView mAllGuessLayout;
	private TextView mBizAddress;
	private TextView mBizName;
	private TextView mBizTypeName;
	private TextView mCommentFooter;
	private TextView mSellerName;
	private TextView mServiceBrand;
	private TextView mScoreText;
	private View mRootView;
	private ViewGroup mCommentLayout;
	private ViewGroup mGuessLayout;
	private ViewGroup mSendMessageLayout;
	private ViewGroup mScoreLayout;
	private ViewGroup mServiceBrandLayout;
	private ViewGroup mOnlineChatLayout;
	private ViewGroup mTelephoneBargaineLayout;
	private DisplayImageOptions mOptions;
	private Context mContext;
	private GuessView mGuessLayoutFirst;
	private GuessView mGuessLayoutSecond;
	private AutoBrandListView mAutoBrandListView;
	private String mSellerId;
	/**
	 * True when this activity was the only one in the application's activity list at creation;
	 * onDestroy then starts the main activity.
	 */
	private boolean mIsEmpty;
	/**
	 * Fills the page when the store response arrives: it stores the item for the click handlers,
	 * then fills the header, recommendation and comment sections from that same item.
	 */
	private LoadingResponseHandler<SalesStoreParser> mLoadingResponseHandler = new LoadingResponseHandler<SalesStoreParser>(this) {
		@Override
		public void onSuccessPostExecute(final SalesStoreParser response) {
			SalesStoreItem salesStoreItem = response.getSalesStoreItem(); //原始数据
			mSalesStoreItem = salesStoreItem;
			setSalesInfoInfo(salesStoreItem);
			setGuessInfo(salesStoreItem);
			setCommentAdapter(salesStoreItem);
		};
	};
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Guards every case below, because each one reads fields of the store item.
			if (mSalesStoreItem != null) {
				switch (v.getId()) {
				case R.id.send_message_layout: //发短信
					IntentUtils.intentToSMSAct(mContext, mSalesStoreItem.getMobile(), mSalesStoreItem.getSms());
					// Besides opening the SMS screen, reports the click to the server with an
					// empty response handler.
					UploadSmsController.getInstance().requestClickSms(mSellerId, new BaseResponseHandler());
					StatisticsUtils.addEvents("auto_bc_shop_message_click");
					break;
				case R.id.online_chat_layout: //在线聊天
					onlineChat();
					StatisticsUtils.addEvents("auto_bc_shop_chat_click");
					break;
				case R.id.telephone_bargaine_layout: //电话议价
					IntentUtils.intentToDialAct(mContext, mSalesStoreItem.getTel());
					StatisticsUtils.addEvents("auto_bc_shop_call_click");
					break;
				case R.id.comment_layout: //评论框
					showCommentPopupWindow();
					StatisticsUtils.addEvents("auto_bc_shop_inputbox_click");
					break;
				case R.id.comment_footer: //查看更多评论
					// The footer opens the full comment list only when at least one comment is
					// loaded.
					if (mCommentList.size() > 0) {
						IntentUtils.intentToSellerCommentListAct(mContext, mSellerId);
					}
					break;
				case R.id.guess_layout_first: //第一个为你推荐
					// The first recommendation view is filled only when the guess list has at
					// least one item, so index 0 exists whenever it shows data.
					IntentUtils.intentToSalesDetailAct(mContext, mSalesStoreItem.getGuessList().get(0).getId());
					break;
				case R.id.guess_layout_second: //第二个为你推荐
					// setGuessInfo makes this view visible only when the list has two or more
					// items.
					IntentUtils.intentToSalesDetailAct(mContext, mSalesStoreItem.getGuessList().get(1).getId());
					break;
				case R.id.all_guess_layout: //查看更多最新报价
					IntentUtils.intentToSalesOfferListAct(mContext, mSalesStoreItem.getSeller_id());
					StatisticsUtils.addEvents("auto_bc_shop_price_click");
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Runs after a comment posted from the popup succeeds, and puts the returned comment at the
	 * top of the shown list.
	 */
	SubmitResponseHandler<AutoCommentPostParser> mSubmitResponseHandler = new SubmitResponseHandler<AutoCommentPostParser>(this, true) {
		@Override
		public void onSuccessPostExecute(final AutoCommentPostParser response) {
			super.onSuccessPostExecute(response);
			boolean isNew = false;
			// An empty list means setCommentAdapter never created an adapter, so one must be built
			// below instead of notified.
			if (mCommentList.size() == 0) {
				isNew = true;
			}
			mCommentList.add(0, response.getCommentItem());
			// Keeps at most five comments on screen. With five shown, a new post makes six, the
			// oldest is dropped, and the footer appears because more exist.
			if (mCommentList.size() > 5) {
				mCommentList.remove(mCommentList.size() - 1);
				mCommentFooter.setVisibility(View.VISIBLE);
			}
			if (isNew) {
				mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
				mCommentListView.setAdapter(mAutoCommentListAdapter);
				mAutoCommentListAdapter.setListView(mCommentListView);
			} else {
				mAutoCommentListAdapter.notifyDataSetChanged();
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes mGuessList, the same list the grid's adapter was built with.
			IntentUtils.intentToSalesDetailAct(mContext, mGuessList.get(position).getId());
			StatisticsUtils.addEvents("auto_bc_shop_card_click");
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_store_activity);
		// initData creates the lists and image options that initView and the response handler use,
		// so it must come first.
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mType is cleared after logging, so the two push-click events are recorded once and not
		// again on later resumes.
		if ("14".equals(mType)) {
			StatisticsUtils.addEvents("auto_bc_push_click");
			StatisticsUtils.addEvents("auto_bc_push_click_shop");
			mType = null;
		}
	}

	private void initView() {
		initView(R.string.personal_shop);
		mRootView = findViewById(R.id.root_view);
		mAutoBanner = (BannerGalleryView) findViewById(R.id.auto_Banner);
		// Sizes the banner to two thirds of the screen width, for example 1080 px wide gives 720
		// px high.
		mAutoBanner.getLayoutParams().height = (PhoneInfoUtils.getScreenWidth(this) * 2) / 3;
		mAutoBanner.getPagercontrol().setCircleRadius(3);
		mAutoBanner.getPagercontrol().setPageWidth(5);
		mAutoBanner.getPagercontrol().setBarColor(0xffbbbbbc);
		mAutoBanner.getPagercontrol().setHighlightColor(0xfffdd601);
		mSellerAvatar = (ImageView) findViewById(R.id.seller_avatar);
		mSellerName = (TextView) findViewById(R.id.seller_name);
		mBizName = (TextView) findViewById(R.id.biz_name);
		mBizTypeName = (TextView) findViewById(R.id.biz_type_name);
		mBizAddress = (TextView) findViewById(R.id.biz_address);
		mSalesReputationView = (SalesReputationView) findViewById(R.id.sales_reputation);
		mScoreLayout = (ViewGroup) findViewById(R.id.score_layout);
		mScoreText = (TextView) findViewById(R.id.score_text);
		mScoreStar = (StarView) findViewById(R.id.score_star);
		mServiceBrandLayout = (ViewGroup) findViewById(R.id.service_brand_layout);
		mServiceBrandImg = (ImageView) findViewById(R.id.service_brand_img);
		mServiceBrand = (TextView) findViewById(R.id.service_brand);
		mAutoBrandListView = (AutoBrandListView) findViewById(R.id.service_brand_list);
		mGuessLayout = (ViewGroup) findViewById(R.id.guess_layout);
		mGuessLayoutFirst = (GuessView) findViewById(R.id.guess_layout_first);
		mGuessLayoutSecond = (GuessView) findViewById(R.id.guess_layout_second);
		mGuessGridView = (GridView) findViewById(R.id.guess_grid_view);
		// mGuessList is the list created in initData; setGuessInfo later refills it in place and
		// notifies this adapter.
		mAutoGuessAdapter = new AutoGuessAdapter(this, mGuessList);
		mGuessGridView.setAdapter(mAutoGuessAdapter);
		mAllGuessLayout = (TextView) findViewById(R.id.all_guess_layout);
		mCommentLayout = (ViewGroup) findViewById(R.id.comment_layout);
		mCommentListView = (LinearLayoutForListView) findViewById(R.id.comment_list);
		// Gives the comment list thin divider lines, half a dp high, above, between and below the
		// rows.
		mCommentListView.setDivider(getResources().getDrawable(R.color.divider));
		mCommentListView.setDividerHeight(DensityUtil.dip2px(this, 0.5f));
		mCommentListView.setTopDivider(true);
		mCommentListView.setBottomDivider(true);
		mCommentFooter = (TextView) findViewById(R.id.comment_footer);
		mSendMessageLayout = (ViewGroup) findViewById(R.id.send_message_layout);
		mOnlineChatLayout = (ViewGroup) findViewById(R.id.online_chat_layout);
		mTelephoneBargaineLayout = (ViewGroup) findViewById(R.id.telephone_bargaine_layout);
		setListener();
	}

	private void setListener() {
		mGuessLayoutFirst.setOnClickListener(mOnClickListener);
		mGuessLayoutSecond.setOnClickListener(mOnClickListener);
		mAllGuessLayout.setOnClickListener(mOnClickListener);
		mSendMessageLayout.setOnClickListener(mOnClickListener);
		mOnlineChatLayout.setOnClickListener(mOnClickListener);
		mTelephoneBargaineLayout.setOnClickListener(mOnClickListener);
		mCommentLayout.setOnClickListener(mOnClickListener);
		mCommentFooter.setOnClickListener(mOnClickListener);
		mGuessGridView.setOnItemClickListener(mOnItemClickListener);

	}

	private void initData() {
		// Counted before this activity is finished or set up, so it reflects the state at launch.
		mIsEmpty = (AutoApplication.getAutoApplication().getActivityList().size() == 1);
		mSellerId = getIntent().getStringExtra("seller_id");
		// Without a seller id there is nothing to request, so the activity finishes and no list,
		// option or EventBus setup happens.
		if (StringUtil.isEmpty(mSellerId)) {
			finish();
		} else {
			mContext = this;
			mType = getIntent().getStringExtra("type");
			// Registered here and unregistered in onDestroy; onEventMainThread receives comment
			// events through it.
			EventBus.getDefault().register(this);
			mGuessList = new ArrayList<GuessItem>();
			mCommentList = new ArrayList<AutoCommentListItem.CommentItem>();
			// The same placeholder image shows while loading, on failure and for an empty URI; the
			// options are used for the seller avatar.
			mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_group_head)
					.showImageOnLoading(R.drawable.ic_group_head).showImageForEmptyUri(R.drawable.ic_group_head)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
			SalesStoreController.getInstance().requestStore(mSellerId, mLoadingResponseHandler);
		}

	}

	@Override
	protected void performNetErrorClick() {
		// Retry hook that repeats the same store request with the same handler.
		SalesStoreController.getInstance().requestStore(mSellerId, mLoadingResponseHandler);
	}

	/**
	 * Turns the focus list into banner pages, or hides the banner when the list is null or empty.
	 */
	private void setFocusAdapter(SalesStoreItem salesStoreItem) {
		final List<FocusItem> focusList = salesStoreItem.getFocusList();
		if (focusList != null && focusList.size() > 0) {
			mAutoBanner.setVisibility(View.VISIBLE);
			FocusAdapter adapter = new FocusAdapter(mContext, focusList);
			mAutoBanner.setAdapter(adapter);
			mAutoBanner.setNumPages(focusList.size());
			// Starts far into the gallery at a multiple of the page count, so the position modulo
			// the count is 0. Worked example: for 3 pages, MAX_VALUE/2/3 is 357913941, min caps it
			// at 100000000, so the selection is 300000000; dividing MAX_VALUE by 2 first keeps the
			// product under Integer.MAX_VALUE.
			mAutoBanner.getImggallery().setSelection(focusList.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / focusList.size()));
			// Starts automatic page turning with a 2000 argument once the adapter and start
			// position are set.
			mAutoBanner.startAutoScroll(2000);
		} else {
			mAutoBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the seller header from the store item; most sections become visible only when their
	 * data is present.
	 */
	private void setSalesInfoInfo(SalesStoreItem salesStoreItem) {
		List<FocusItem> focusList = salesStoreItem.getFocusList();
		if (focusList != null && focusList.size() > 0) {
			mSellerAvatar.setVisibility(View.VISIBLE);
			// The avatar is the first focus image, loaded with the placeholder options from
			// initData.
			ImageLoader.getInstance().displayImage(focusList.get(0).getImg(), mSellerAvatar, mOptions);
		} else {
			mSellerAvatar.setVisibility(View.GONE);
		}
		mSellerName.setText(salesStoreItem.getName());
		mBizName.setText(salesStoreItem.getBiz_name());
		if (!StringUtil.isEmpty(salesStoreItem.getBiz_type_name())) {
			mBizTypeName.setVisibility(View.VISIBLE);
			// Business type "1" gets one badge background and every other value the other; the
			// badge shows only when a type name exists.
			mBizTypeName.setBackgroundResource("1".equals(salesStoreItem.getBiz_type()) ? R.drawable.expel_user_submit_bg
					: R.drawable.auto_detail_integrated_shop_bg);
			mBizTypeName.setText(salesStoreItem.getBiz_type_name());
		}
		mBizAddress.setText(salesStoreItem.getBiz_address());
		List<ReputationItem> reputationList = salesStoreItem.getReputationList();
		if (reputationList != null && reputationList.size() > 0) {
			mSalesReputationView.setVisibility(View.VISIBLE);
			mSalesReputationView.setReputationItem(reputationList);
		}
		// The score line and stars show only for a non-empty score; the star value is parsed from
		// its own field.
		if (!StringUtil.isEmpty(salesStoreItem.getScore())) {
			mScoreLayout.setVisibility(View.VISIBLE);
			mScoreText.setText(String.format(getString(R.string.satisfaction_rate), salesStoreItem.getScore()));
			float score = Float.parseFloat(salesStoreItem.getStar());
			mScoreStar.setScore(score);
		}
		List<SalesStoreItem.BrandItem> brandList = salesStoreItem.getBrandList();
		if (brandList != null && brandList.size() > 0) {
			mServiceBrandLayout.setVisibility(View.VISIBLE);
			mAutoBrandListView.setBrandList(brandList);
		} else {
			mServiceBrandLayout.setVisibility(View.GONE);
		}
		// The chat button is grey when the seller has no IM id or no user is logged in, otherwise
		// yellow, matching the checks in onlineChat.
		mOnlineChatLayout.setBackgroundColor((StringUtil.isEmpty(salesStoreItem.getIm_uid()) || AutoApplication
				.getAutoApplication().getUserModel() == null) ? getResources().getColor(R.color._8c8c8c) : getResources()
				.getColor(cn.com.galvevio.base.R.color.yellow));
	}

	/**
	 * Shows the first one or two recommendations in the fixed views and all of them in the grid; a
	 * null or empty list leaves the section as the layout defines it.
	 */
	private void setGuessInfo(SalesStoreItem salesStoreItem) {
		List<GuessItem> guessList = salesStoreItem.getGuessList();
		if (guessList != null && guessList.size() > 0) {
			mGuessLayout.setVisibility(View.VISIBLE);
			mGuessLayoutFirst.setItem(guessList.get(0));
			if (guessList.size() > 1) {
				mGuessLayoutSecond.setVisibility(View.VISIBLE);
				mGuessLayoutSecond.setItem(guessList.get(1));
			}
			// Refills the list instance held since initView rather than replacing it, then
			// notifies the grid adapter.
			mGuessList.clear();
			mGuessList.addAll(guessList);
			mAutoGuessAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the comment adapter only when the response has comments; otherwise it stays null
	 * until a first comment is added.
	 */
	private void setCommentAdapter(SalesStoreItem salesStoreItem) {
		List<AutoCommentListItem.CommentItem> commentList = salesStoreItem.getCommentList();
		if (commentList != null && commentList.size() > 0) {
			mCommentList.addAll(commentList);
			mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
			mCommentListView.setAdapter(mAutoCommentListAdapter);
			mAutoCommentListAdapter.setListView(mCommentListView);
			// The footer shows only for a full page of exactly five comments with the show-more
			// flag "1".
			if (commentList.size() == 5 && "1".equals(salesStoreItem.getCommentShowMore())) {
				mCommentFooter.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showCommentPopupWindow() {
		// The popup and its listeners are created once and reused on later taps.
		if (mCommentPopupWindow == null) {
			mCommentPopupWindow = new CommentPopupWindow(mContext);
			mCommentPopupWindow.setWindow(getWindow());
			mCommentPopupWindow.setOnSendClickListener(new CommentPopupWindow.OnSendClickListener() {
				@Override
				public void onSendClick(String text) {
					// Accepts 2 to 500 characters inclusive; empty, shorter or longer text only
					// shows a limit toast.
					if (StringUtil.isEmpty(text) || text.length() < 2 || text.length() > 500) {
						ToastUtils.showToast(R.string.auto_comment_limit);
					} else if (!SensitiveWordsUtils.check(text)) {
						ToastUtils.showToast(R.string.mine_sensitive_words_prompt);
					} else {
						// The popup closes before the post request is sent; the new comment
						// appears when mSubmitResponseHandler succeeds.
						mCommentPopupWindow.dismiss();
						SellerCommentPostController.getInstance().requestPost(mSellerId, text, mSubmitResponseHandler);
						StatisticsUtils.addEvents("auto_bc_shop_comment_publish");
					}
				}
			});
			mCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					StatisticsUtils.addEvents("auto_bc_shop_comment_cancel");
				}
			});
		}
		// Anchored at the bottom of the root view found in initView.
		mCommentPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Called only from the click listener after the store item has loaded; nothing happens when
	 * the seller has no IM id.
	 */
	private void onlineChat() {
		String im_uid = mSalesStoreItem.getIm_uid();
		if (!StringUtil.isEmpty(im_uid)) {
			if (AutoApplication.getAutoApplication().getUserModel() == null) {
				// Without a logged-in user, opens login for a result; onActivityResult then
				// recolors the button and opens the chat.
				IntentUtils.intentToMineLoginAct(this, ONLINE_CHAT);
			} else {
				RongIM.getInstance().startPrivateChat(this, im_uid, CONVERSATION_TITLE + mSalesStoreItem.getSms());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; any cancelled result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ONLINE_CHAT:
				mOnlineChatLayout.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
				RongIM.getInstance().startPrivateChat(mContext, mSalesStoreItem.getIm_uid(), CONVERSATION_TITLE + mSalesStoreItem.getSms());
				break;
			case 6:
				// Request code 6 opens the profile of the user item the comment adapter holds, if
				// it has one.
				AutoCommentListItem.CommentItem commentItem = mAutoCommentListAdapter.getUserItem();
				if (commentItem != null) {
					IntentUtils.intentToPersonsInfoAct(mContext, commentItem.getIm_uid());
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including the early finish in initData, so a pending toast is
		// cancelled and the back event is logged.
		ToastUtils.cancelToast();
		StatisticsUtils.addEvents("auto_bc_shop_back");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// When this was the only activity at launch, closing it starts the main activity.
		if (mIsEmpty) {
			NotificationUtils.startMainActivity(this);
		}
	}

	/**
	 * EventBus calls this on the main thread; only comment items of type "3" are added.
	 */
	public void onEventMainThread(CommentPostEvent event) {
		AutoCommentListItem.CommentItem commentItem = event.getCommentItem();
		if (commentItem != null && "3".equals(commentItem.getType())) {
			boolean isNew = false;
			// Same prepend-and-cap logic as mSubmitResponseHandler: build an adapter when the list
			// was empty, otherwise notify it, and keep at most five comments, showing the footer
			// when one is dropped.
			if (mCommentList.size() == 0) {
				isNew = true;
			}
			mCommentList.add(0, commentItem);
			if (mCommentList.size() > 5) {
				mCommentList.remove(mCommentList.size() - 1);
				mCommentFooter.setVisibility(View.VISIBLE);
			}
			if (isNew) {
				mAutoCommentListAdapter = new AutoCommentListAdapter(mContext, mCommentList);
				mCommentListView.setAdapter(mAutoCommentListAdapter);
				mAutoCommentListAdapter.setListView(mCommentListView);
			} else {
				mAutoCommentListAdapter.notifyDataSetChanged();
			}
		}
	}

}
