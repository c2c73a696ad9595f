/*
 * Shows comment rows and handles taps on each row's avatar, nickname, praise and report views.
 * Each row shows nickname, content, praise count, star score, praise state and avatar. Praise and
 * report requests go through controllers and share two response-handler fields. The flags isZaning
 * and isReporting block a second request while one is still pending. The fields mCommentItem and
 * mReportItem record which item that pending request is for. When a praise succeeds, the item is
 * marked as praised and its count goes up by one. An AutoPraiseEvent is then posted, and the
 * optional LinearLayoutForListView is refreshed. mType picks which statistics event names are
 * logged, and mId goes with every praise and report request.
 */
package cn.com.galvevio.auto.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.AutoCommentReportController;
import cn.com.galvevio.auto.controller.AutoCommentSupportController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.auto.data.AutoCommentListItem.CommentItem;
import cn.com.galvevio.auto.eventbus.event.AutoPraiseEvent;
import cn.com.galvevio.auto.eventbus.event.AutoUserEvent;
import cn.com.galvevio.auto.popup.ReportPopupWindow;
import cn.com.galvevio.auto.popup.ReportPopupWindow.OnReportClickListener;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.LinearLayoutForListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AutoPraiseListAdapter extends
		AbsListAdapter<AutoCommentListItem.CommentItem, AutoPraiseListAdapter.ViewHolder> {

	/**
	 * Kept for string lookups, for building the popup, and as the starting context for navigation
	 * intents.
	 */
	private Context mContext;

	private DisplayImageOptions mOptions;

	/**
	 * 车款详情
	 */
	public static final int AUTO_DETAIL = 1;

	/**
	 * 车源详情
	 */
	public static final int SALES_DETAIL = 2;

	/**
	 * 车商店铺
	 */
	public static final int SALES_STORE = 3;

	/**
	 * 评论列表
	 */
	public static final int COMMENT = 6;

	/**
	 * 未登录时点击的评论
	 */
	private CommentItem mUserItem;

	/**
	 * 是否是详情
	 */
	private boolean mDetail;

	/**
	 * 当前item
	 */
	private CommentItem mCommentItem;

	/**
	 * Created the first time a report tap happens, then reused for every later report.
	 */
	private ReportPopupWindow mReportPopupWindow;

	/**
	 * 举报的评论
	 */
	private CommentItem mReportItem;

	/**
	 * Holds the same list as the base adapter, so a praised item's position can be found with
	 * indexOf. setCommentList keeps the two references in step.
	 */
	private List<CommentItem> mCommentList;

	/**
	 * Optional; when it is set, praise results and notifyDataSetChanged are also forwarded to it.
	 */
	private LinearLayoutForListView mListView;

	/**
	 * 是否正在点赞
	 */
	private boolean isZaning;
	
	/**
	 * 举报页面正在举报提交
	 */
	private boolean isReporting;
	
	/**
	 * 来源
	 */
	private int mType;
	
	/**
	 * Passed as the third argument of every support and report request; it stays null when the
	 * two-argument constructor is used.
	 */
	private String mId;

	public AutoPraiseListAdapter(Context mcontext, List<CommentItem> list) {
		super(mcontext, list);
		mCommentList = list;
		mContext = mcontext;
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_group_head)
				.showImageOnLoading(R.drawable.ic_group_head)
				.showImageForEmptyUri(R.drawable.ic_group_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	public AutoPraiseListAdapter(Context mcontext, List<CommentItem> list, String id) {
		super(mcontext, list);
		this.mId = id;
		mCommentList = list;
		mContext = mcontext;
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_group_head)
				.showImageOnLoading(R.drawable.ic_group_head)
				.showImageForEmptyUri(R.drawable.ic_group_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}
	
	/**
	 * Replaces both list references but does not redraw anything; call notifyDataSetChanged
	 * afterwards.
	 */
	public void setCommentList(List<CommentItem> commentList) {
		super.mList = commentList;
		mCommentList = commentList;
	}

	public void setDetail(boolean detail) {
		this.mDetail = detail;

	}

	public int getType() {
		return mType;
	}

	/**
	 * Expects one of the source constants. Only AUTO_DETAIL and SALES_DETAIL log statistics
	 * events; any other value logs nothing.
	 */
	public void setType(int type) {
		this.mType = type;
	}

	@Override
	protected int getItemViewLayout() {

		return R.layout.auto_comment_list_item;
	}

	@Override
	protected ViewHolder buildItemViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.mNickname = (TextView) convertView.findViewById(R.id.nick_name);
		holder.mContent = (TextView) convertView.findViewById(R.id.content);
		holder.mZan = (TextView) convertView.findViewById(R.id.zan);
		holder.mScore = (StarView) convertView.findViewById(R.id.score);
		// The stars are made visible once per holder, and bindDataToView never hides them.
		holder.mScore.setVisibility(View.VISIBLE);
		holder.mPraise = (ImageView) convertView.findViewById(R.id.praise);
		holder.mReport = (ImageView) convertView.findViewById(R.id.report);
		holder.mAvatar = (ImageView) convertView.findViewById(R.id.avatar);
		return holder;
	}

	/**
	 * Built when the adapter is created, using the activity that is current at that moment. Each
	 * praise tap calls setContext again before sending. onPreExcute raises isZaning; both
	 * onCompleteExcute and onErrorResponse lower it.
	 */
	SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
			AutoApplication.getAutoApplication().getCurrentActivity()) {

		@Override
		public void onPreExcute() {
			super.onPreExcute();
			isZaning = true;
		}

		@Override
		public void onSuccessPostExecute(BaseParser response) {
			super.onSuccessPostExecute(response);
			// Marks the item as praised before the count is updated. If the count string does not
			// parse, the item still ends up praised but its count stays the same. Example: "12"
			// becomes "13", while "abc" stays "abc".
			mCommentItem.setZan(true);
			try {
				int zan = Integer.parseInt(mCommentItem.getZan());
				zan += 1;
				mCommentItem.setZan(String.valueOf(zan));
			} catch (Exception e) {
			}
			EventBus.getDefault().post(new AutoPraiseEvent());
			// Refreshes only the row at the praised item's position in mCommentList.
			if (mListView != null) {
				mListView.notifyDataSetChanged(mCommentList
						.indexOf(mCommentItem));
			}
		}

		@Override
		public void onCompleteExcute() {
			super.onCompleteExcute();
			isZaning = false;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			isZaning = false;
		}
	};

	@Override
	protected void bindDataToView(final CommentItem object,
			ViewHolder holder) {
		holder.mNickname.setText(object.getNickname());
		holder.mContent.setText(object.getContent());
		// The raw count string is put into the auto_zan_count format resource.
		holder.mZan.setText(String.format(
				mContext.getString(R.string.auto_zan_count), object.getZan()));
		// A null or unparsable score clears the stars.
		try {
			holder.mScore.setScore(Float.parseFloat(object.getScore()));
		} catch (Exception e) {
			holder.mScore.setScore(0f);
		}
		// The icon is chosen from isZan on every bind, so a reused row always shows the state of
		// its current item.
		holder.mPraise.setImageResource(object.isZan() ? R.drawable.ic_auto_praise_selected
				: R.drawable.ic_auto_praise);
		ImageLoader.getInstance().displayImage(object.getAvatar(),
				holder.mAvatar, mOptions);
		// A new listener is attached on each bind, so it always holds this row's item.
		setListener(object, holder);
	}

	private void setListener(final CommentItem object, ViewHolder holder) {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// One listener serves all four views, and it branches on the id of the view that
				// was tapped.
				switch (arg0.getId()) {
				case R.id.avatar:
				case R.id.nick_name:
					// When im_uid is empty, a tap on the avatar or nickname does nothing and logs
					// no statistics.
					if(!StringUtil.isEmpty(object.getIm_uid())) {
						// A logged-in user goes to the person's info screen. Otherwise the item is
						// stored (getUserItem returns it later), an AutoUserEvent is posted, and
						// the login screen opens with COMMENT.
						if (AutoApplication.getAutoApplication().getUserModel() != null) {
							IntentUtils.intentToPersonsInfoAct(mContext, object.getIm_uid());
						} else {
							mUserItem = object;
							EventBus.getDefault().post(new AutoUserEvent(object));
							IntentUtils
									.intentToMineLoginAct(AutoApplication
											.getAutoApplication()
											.getCurrentActivity(), COMMENT);
						}
						if (arg0.getId() == R.id.nick_name) {
							statisticsUserName();
						} else if (arg0.getId() == R.id.avatar) {
							statisticsUserAvatar();
						}
					}
					break;

				case R.id.praise:
					// The tap is ignored if this item is already praised or any praise request is
					// still pending. Setting mCommentItem here is what tells the success callback
					// which item to update.
					if (!object.isZan() && !isZaning) {
						mCommentItem = object;
						// Points the handler at the activity that is current now, instead of the
						// one captured when the field was created.
						mSubmitResponseHandler.setContext(AutoApplication
								.getAutoApplication().getCurrentActivity());
						AutoCommentSupportController.getInstance().requestSupport(
								object.getId(), object.getType(), mId,
								mSubmitResponseHandler);
						statisticsPraise();
					}
					break;

				case R.id.report:
					// The tap is ignored while a report is being submitted. mReportItem is read
					// only later, when the user confirms in the popup.
					if(!isReporting) {
						mReportItem = object;
						showReportPopupWindow();
						statisticsReportClick();
					}
					break;
				}

			}

		};

		holder.mPraise.setOnClickListener(onClickListener);
		holder.mReport.setOnClickListener(onClickListener);
		holder.mNickname.setOnClickListener(onClickListener);
		holder.mAvatar.setOnClickListener(onClickListener);
	}
	
	/**
	 * 举报评论提交点击处理回调
	 */
	SubmitResponseHandler<BaseParser> mReportSubmitResponseHandler = 
			new SubmitResponseHandler<BaseParser>(AutoApplication.getAutoApplication().getCurrentActivity()) {

		@Override
		public void onPreExcute() {
			super.onPreExcute();
			isReporting = true;
		}

		@Override
		public void onSuccessPostExecute(BaseParser response) {
			super.onSuccessPostExecute(response);
			ToastUtils.showToast(R.string.report_success);
		}

		@Override
		public void onCompleteExcute() {
			super.onCompleteExcute();
			isReporting = false;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			isReporting = false;
		}
		
	};

	/**
	 * The popup, its window and both listeners are set up only once, using whichever activity is
	 * current at that first call. Every call after that shows the popup at the bottom of the
	 * current activity's content root.
	 */
	private void showReportPopupWindow() {
		Activity activity = AutoApplication.getAutoApplication()
				.getCurrentActivity();
		if (mReportPopupWindow == null) {
			mReportPopupWindow = new ReportPopupWindow(mContext);
			mReportPopupWindow.setWindow(activity.getWindow());
			mReportPopupWindow.setOnReportClickListener(new OnReportClickListener() {

				@Override
				public void onReportClick() {
					// The popup closes before the report request goes out. The request uses
					// mReportItem as it stands when the user confirms.
					mReportPopupWindow.dismiss();
					/**
					 * 举报
					 */
					AutoCommentReportController.getInstance().requestReport(
							mReportItem.getId(), mReportItem.getType(), mId,
							mReportSubmitResponseHandler);
					statisticsReport();
				}
			});

			mReportPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Runs each time the popup is dismissed.
					statisticsReportCancel();
				}
			});
		}

		mReportPopupWindow.showAtLocation(
				activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0,
				0);
	}

	public void setListView(LinearLayoutForListView listView) {
		this.mListView = listView;
	}

	public CommentItem getUserItem() {
		return mUserItem;
	}

	/**
	 * Refreshes the base adapter first, then the linked list view, so both show the same data.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (mListView != null) {
			mListView.notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		private TextView mNickname;
		private TextView mContent;
		private TextView mZan;
		private StarView mScore;
		private ImageView mPraise;
		private ImageView mReport;
		private ImageView mAvatar;
	}
	
	
	/**
	 * 点赞统计 
	 */
	private void statisticsPraise() {
		// Logs a praise event whose name depends on mType. Each statistics method below follows
		// the same pattern and maps only AUTO_DETAIL and SALES_DETAIL to event names.
		switch (mType) {
		case AUTO_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_like_click");
			break;

		case SALES_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_sale_like_click");
			break;
		}
	}

	/**
	 * 举报点击统计
	 */
	private void statisticsReportClick() {
		switch (mType) {
		case AUTO_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_reportbtn_click");
			break;

		case SALES_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_sale_reportbtn_click");
			break;
		}
	}

	/**
	 * 提交举报统计
	 */
	private void statisticsReport() {
		// Logged when the user confirms in the popup; statisticsReportClick is logged when the
		// report icon is first tapped.
		switch (mType) {
		case AUTO_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_report_click");
			break;

		case SALES_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_sale_report_click");
			break;
		}
	}

	/**
	 * 取消举报统计
	 */
	private void statisticsReportCancel() {
		switch (mType) {
		case AUTO_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_reportcancel_click");
			break;

		case SALES_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_sale_reportcancel_click");
			break;
		}
	}
	
	/**
	 * 用户头像点击统计
	 */
	private void statisticsUserAvatar() {
		switch (mType) {
		case AUTO_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_user_click");
			break;

		case SALES_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_sale_user_click");
			break;
		}
	}
	
	/**
	 * 用户昵称点击统计
	 */
	private void statisticsUserName() {
		switch (mType) {
		case AUTO_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_user_name_click");
			break;

		case SALES_DETAIL:
			StatisticsUtils.addEvents("auto_bc_detail_sale_user_name_click");
			break;
		}
	}

}
