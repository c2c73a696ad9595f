/*
 * Shows the paged reviews for one car. The car id from the intent drives a first request for page
 * 1, and its handler fills in the title count, the average score and the list, or swaps in the
 * empty layout when page 1 has no reviews. Scrolling to the bottom asks for the next page through
 * a second handler. That handler rolls back the page increment on error and removes the auto-load
 * footer once the list holds fewer than page times pageSize items. page, pageSize and mCommentList
 * are shared by both handlers and the scroll listener to decide whether more pages exist.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.CommentAdapter;
import cn.com.galvevio.auto.controller.CommentListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.CommentItem;
import cn.com.galvevio.auto.data.CommentListItem;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.CommentListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity {
	private UpFreshListView mCommentListView;
	private StarView mCommentScoreStar;
	private TextView mCommentScore;
	private CommentAdapter mCommentAdapter;
	private List<CommentItem> mCommentList;
	private String mCarId;
	/**
	 * One-based number of the latest requested page; raised before each load-more request and
	 * lowered again if that request fails.
	 */
	private int page = 1;
	/**
	 * A page returning this many items signals that more may follow; a shorter page ends loading.
	 */
	private int pageSize = 10;
	private ViewGroup mEmptyLayout;
	private ViewGroup mMainLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_activity);
		initData();
		initView();
	}

	private void initView() {
		// The title starts with a count of 0 until page 1 returns the real total.
		initView(String.format(getString(R.string.comment_all), 0));

		mMainLayout = (ViewGroup) findViewById(R.id.main_layout);
		mEmptyLayout = (ViewGroup) findViewById(R.id.empty_layout);

		// 评分
		mCommentScoreStar = (StarView) findViewById(R.id.comment_score_star);
		mCommentScore = (TextView) findViewById(R.id.comment_score);
		mCommentScore.setText("0.0");

		// 评论列表
		mCommentListView = (UpFreshListView) findViewById(R.id.comment_listview);
		// The adapter holds the same list object that the handlers append to, so
		// notifyDataSetChanged is enough to show new items; initData must run first so the list
		// exists.
		mCommentAdapter = new CommentAdapter(this, mCommentList, true);
		mCommentListView.setAdapter(mCommentAdapter);

		setListener();
	}

	private void setListener() {
		mCommentListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
	}

	private void initData() {
		mCarId = getIntent().getStringExtra("car_id");

		if (StringUtil.isEmpty(mCarId)) {
			finish();

		} else {
			mCommentList = new ArrayList<CommentItem>();
			// Page 1 goes through the loading handler; later pages use mResponseListener.
			CommentListController.getInstance().requestList(mCarId, String.valueOf(page),
					String.valueOf(pageSize), mLoadingResponseHandler);
		}
	}

	@Override
	public void finish() {
		super.finish();
		ToastUtils.cancelToast();
	}

	@Override
	protected void performNetErrorClick() {
		// Retries with the current page value and the page-1 handler.
		CommentListController.getInstance().requestList(mCarId, String.valueOf(page),
				String.valueOf(pageSize), mLoadingResponseHandler);
	}

	private LoadingResponseHandler<CommentListParser> mLoadingResponseHandler = new LoadingResponseHandler<CommentListParser>(
			this) {

		@Override
		public void onSuccessPostExecute(CommentListParser response) {
			handleSuccessPostExecute(response);
		};
	};

	private BaseResponseHandler<CommentListParser> mResponseListener = new BaseResponseHandler<CommentListParser>() {
		@Override
		public void onSuccessPostExecute(CommentListParser response) {
			handleSuccessPostExecute(response);
		};

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only load-more failures are rolled back: if page 3 fails, page returns to 2, so the
			// next scroll asks for page 3 again.
			if (page > 1) {
				mCommentListView.onRefreshComplete();
				page--;
			}
		}

		@Override
		public void onCompleteExcute() {
			if (page > 1) {
				mCommentListView.onRefreshComplete();
				// With pageSize 10, the list should hold at least 20 items after page 2; holding
				// 15 means that page was short, so the footer is removed.
				if (mCommentList.size() < page * pageSize) {
					mCommentListView.removeAutoFooterView();
				}
			}
		};
	};

	private void handleSuccessPostExecute(CommentListParser response) {
		CommentListItem commentListItem = response.getCommentListItem();

		if (commentListItem != null) {
			// The title count and the average score are taken only from the first page.
			if (page == 1) {
				topTitleView.setText(String.format(getString(R.string.comment_all),
						commentListItem.getCnt()));

				String avgScore = commentListItem.getAvg_score();

				// A non-numeric average leaves the 0.0 placeholder; "4.36" sets 4.36 stars and
				// shows the text "4.4".
				if (StringUtil.isDouble(avgScore)) {
					mCommentScoreStar.setScore(Float.parseFloat(avgScore));
					mCommentScore.setText(String.format("%.1f", Float.parseFloat(avgScore)));
				}
			}

			List<CommentItem> commentList = commentListItem.getComment();

			if (commentList != null && commentList.size() > 0) {
				mCommentList.addAll(commentList);
				mCommentAdapter.notifyDataSetChanged();

				// The footer is added only when page 1 comes back full (10 items); for later
				// pages, onCompleteExcute decides whether to remove it.
				if (page == 1 && mCommentList.size() >= page * pageSize) {
					mCommentListView.addAutoFooterView();
				}

			} else {
				// An empty later page changes nothing here; only an empty first page switches to
				// the empty layout.
				if (page == 1) {
					mEmptyLayout.setVisibility(View.VISIBLE);
					mMainLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

		@Override
		public void onNetScrollLoadMore(View view) {
			// Loads more only while every requested page came back full: 10 items at page 1 allows
			// page 2, but 14 items at page 2 stops.
			if (mCommentList.size() >= page * pageSize) {
				page++;
				CommentListController.getInstance().requestList(mCarId, String.valueOf(page),
						String.valueOf(pageSize), mResponseListener);
			}
		}

		@Override
		protected void onNetError(View view) {
			// Stops the refresh indicator without changing page, since no request was sent.
			mCommentListView.onRefreshComplete();
		}
	};

}
