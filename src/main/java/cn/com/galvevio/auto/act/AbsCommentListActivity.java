/*
 * Shows a paged list of comments for the item whose "id" arrives in the launching intent, and lets
 * the user post a new comment from a bottom popup. Subclasses supply the actual requests through
 * loadData, loadMore and post, and hand the results back through the response handler fields. Both
 * list handlers feed one shared merge routine, and a scroll listener advances the page. A counter
 * of locally posted comments keeps the paging thresholds in step with items inserted at the top.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.AutoCommentListAdapter;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoCommentListItem.CommentItem;
import cn.com.galvevio.auto.eventbus.event.CommentPostEvent;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoCommentListParser;
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.popup.CommentPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页
 */
public abstract class AbsCommentListActivity extends BaseActivity {

	private TextView mCommentText;

	private UpFreshListView mCommentListView;

	private AutoCommentListAdapter mAutoCommentListAdapter;

	private List<CommentItem> mCommentList;

	private Context mContext;

	/**
	 * One-based number of the last requested page: the scroll listener raises it before loadMore,
	 * and a failed paged load lowers it again.
	 */
	protected int page = 1;

	protected int pageSize = 10;

	/**
	 * Comments posted here since the last first-page load; because they are inserted at the top,
	 * every "full page" threshold adds this count.
	 */
	private int mCount;

	private View mRootView;

	protected String mId;

	private CommentPopupWindow mCommentPopupWindow;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.auto_comment_list_activity);
		// initData must run first: it creates mCommentList, which initView hands to the adapter,
		// and it starts the first request.
		initData();
		initView();
	}

	private void initView() {

		initView(R.string.auto_comment_all);

		mRootView = findViewById(R.id.root_view);
		mCommentText = (TextView) findViewById(R.id.comment_text);
		mCommentListView = (UpFreshListView) findViewById(R.id.comment_list);

		mAutoCommentListAdapter = new AutoCommentListAdapter(this,
				mCommentList);
		mAutoCommentListAdapter.setDetail(true);

		mCommentListView.setAdapter(mAutoCommentListAdapter);

		setListener();
	}

	private void setListener() {

		mCommentText.setOnClickListener(mOnClickListener);
		mCommentListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
	}

	private void initData() {

		mId = getIntent().getStringExtra("id");

		// Without an id there is nothing to load, so the screen closes instead of requesting.
		if (StringUtil.isEmpty(mId)) {
			finish();
		} else {

			mContext = this;

			mCommentList = new ArrayList<>();

			loadData();
		}
	}

	protected abstract void loadData();

	protected abstract void loadMore();

	@Override
	protected void performNetErrorClick() {
		loadData();
	}

	/**
	 * First-load handler: lets the base handler do its own success work, then merges the result
	 * like the paging handler does.
	 */
	protected LoadingResponseHandler<AutoCommentListParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoCommentListParser>(
			this) {
		@Override
		public void onSuccessPostExecute(AutoCommentListParser response) {
			super.onSuccessPostExecute(response);
			handleSuccessPostExecute(response);
		}
	};

	private void handleSuccessPostExecute(AutoCommentListParser response) {

		// A first page replaces everything, so locally inserted comments and their count are
		// discarded.
		if (page == 1) {
			mCommentList.clear();
			mCount = 0;
		}

		List<CommentItem> commentList = response.getAutoCommentListItem()
				.getCommentList();

		if (commentList != null && commentList.size() > 0) {

			mCommentList.addAll(commentList);

			// On page 1 mCount is 0, so this asks whether at least 10 comments came back; 10 shows
			// the load-more footer, 7 does not.
			if (page == 1 && commentList.size() >= page * pageSize + mCount) {
				mCommentListView.addAutoFooterView();
			}
		}

		mAutoCommentListAdapter.notifyDataSetChanged();
		if (page == 1) {
			// Jump back to the top after a fresh first page.
			mCommentListView.setSelection(0);
		}
	}

	protected BaseResponseHandler<AutoCommentListParser> mResponseListener = new BaseResponseHandler<AutoCommentListParser>() {

		@Override
		public void onSuccessPostExecute(AutoCommentListParser response) {
			handleSuccessPostExecute(response);
		}

		@Override
		public void onCompleteExcute() {
			// Only paged loads show the refresh indicator, so first-page completions skip this;
			// the footer goes once the list falls short, e.g. page 2 with mCount 1 needs 21 items,
			// and 18 removes it.
			if (page > 1) {
				mCommentListView.onRefreshComplete();
				if (mCommentList.size() < page * pageSize + mCount) {
					mCommentListView.removeAutoFooterView();
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

			if (page > 1) {
				mCommentListView.onRefreshComplete();
				// Step the page back so the next scroll asks for the same page again.
				--page;
			}
		}
	};

	private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

		@Override
		protected void onNetScrollLoadMore(View view) {
			// Only request more when every page so far came back full, e.g. 11 items with page 1
			// and mCount 1 meets 1*10+1, so page 2 is loaded.
			if (mCommentList.size() >= page * pageSize + mCount) {
				++page;
				loadMore();
			}
		}

		@Override
		protected void onNetError(View view) {
			mCommentListView.onRefreshComplete();
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.comment_text:
				showCommentPopupWindow();
				break;

			default:
				break;
			}
		}
	};

	private void showCommentPopupWindow() {
		// The popup and its send listener are built once and reused on later clicks.
		if (mCommentPopupWindow == null) {
			mCommentPopupWindow = new CommentPopupWindow(this);
			mCommentPopupWindow.setWindow(getWindow());
			mCommentPopupWindow
					.setOnSendClickListener(new CommentPopupWindow.OnSendClickListener() {

						@Override
						public void onSendClick(String content) {

							// Accepts 3 to 500 characters inclusive; empty or out-of-range text
							// only shows the limit toast and keeps the popup open.
							if (StringUtil.isEmpty(content)
									|| content.length() < 3
									|| content.length() > 500) {
								ToastUtils.showToast(R.string.auto_comment_limit);
							} else {
								mCommentPopupWindow.dismiss();
								post(content);
							}
						}
					});
		}
		mCommentPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
	}

	protected abstract void post(String content);

	protected SubmitResponseHandler<AutoCommentPostParser> mSubmitResponseHandler = new SubmitResponseHandler<AutoCommentPostParser>(
			this, true) {

		@Override
		public void onSuccessPostExecute(AutoCommentPostParser response) {
			super.onSuccessPostExecute(response);
			// The new comment sits on top of the server pages, so the counter grows to keep the
			// load-more threshold aligned.
			mCount++;
			mCommentList.add(0, response.getCommentItem());
			mAutoCommentListAdapter.notifyDataSetChanged();

			// Publishes the new comment on the default EventBus so other subscribers can show it
			// too.
			EventBus.getDefault().post(
					new CommentPostEvent(response.getCommentItem()));
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// When request 6 returns OK, opens the profile of the comment user the adapter last
			// recorded, if any.
			case 6:
				CommentItem commentItem = mAutoCommentListAdapter.getUserItem();
				if (commentItem != null) {
					IntentUtils.intentToPersonsInfoAct(mContext,
							commentItem.getIm_uid());
				}
				break;

			default:
				break;
			}
		}
	}
}
