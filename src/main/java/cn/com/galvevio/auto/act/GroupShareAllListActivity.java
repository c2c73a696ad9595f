/*
 * Lets the user forward a message, passed in as the parcelable "message" extra, to one of their
 * own groups. The group list is loaded ten per page from the "mine" group controller. The first
 * load and error retries use a loading handler, and pull-to-refresh uses a plain handler. Both
 * feed handleSuccessPostExecute, which replaces or appends to mGroupList depending on the shared
 * page counter. Tapping a group sends the message to that group's conversation through RongIM; on
 * success or failure a toast is shown and the screen closes.
 */
package cn.com.galvevio.auto.act;

import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.com.galvevio.auto.adapter.GroupShareAllListAdapter;
import cn.com.galvevio.auto.controller.GroupMineListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.GroupAllListItem.GroupItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.GroupAllListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class GroupShareAllListActivity extends BaseActivity {
	private UpFreshListView mGroupListView;
	private List<GroupItem> mGroupList;
	private GroupShareAllListAdapter mGroupShareAllListAdapter;
	/**
	 * The message to forward; when the extra is absent, initData finishes the activity before any
	 * request.
	 */
	private MessageContent mMessage;
	private int page = 1;
	private int pageSize = 10;

	/**
	 * Handler for the first load and for retries from the network-error view.
	 */
	private LoadingResponseHandler<GroupAllListParser> mLoadingResponseHandler = new LoadingResponseHandler<GroupAllListParser>(
			this) {

		@Override
		public void onSuccessPostExecute(GroupAllListParser response) {
			handleSuccessPostExecute(response);
		}

	};

	/**
	 * Handler for pull-to-refresh requests; it also ends the list's refresh state.
	 */
	private BaseResponseHandler<GroupAllListParser> mResponseHandler = new BaseResponseHandler<GroupAllListParser>() {

		@Override
		public void onSuccessPostExecute(GroupAllListParser response) {
			handleSuccessPostExecute(response);
		}

		@Override
		public void onCompleteExcute() {
			mGroupListView.onRefreshComplete();
			// A later page that brings the total below page * pageSize is the last one. For
			// example, 25 items on page 3 is below 30, so the footer is removed.
			if (page > 1 && mGroupList.size() < page * pageSize) {
				mGroupListView.removeAutoFooterView();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			mGroupListView.onRefreshComplete();
			// Rolls page back so a failed later page is requested again next time.
			if (page > 1) {
				page--;
			}
		}

	};

	private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

		@Override
		public void onNetRefresh() {
			// Resetting to 1 makes the success routine replace the list rather than append.
			page = 1;
			GroupMineListController.getInstance().requestGroupList(
					String.valueOf(page), String.valueOf(pageSize),
					mResponseHandler);
		}

		@Override
		public void onNetError() {
			mGroupListView.onRefreshComplete();
		}

	};
	private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

		@Override
		protected void onNetScrollLoadMore(View footer) {
			if (mGroupList.size() >= page * pageSize) {
				page++;
				GroupMineListController.getInstance().requestGroupList(
						String.valueOf(page), String.valueOf(pageSize),
						mResponseHandler);
			}
		}

		@Override
		protected void onNetError(View footer) {
			mGroupListView.onRefreshComplete();
		}

	};
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Subtracts the list's header count so the position maps onto mGroupList.
			GroupItem groupItem = mGroupList.get(arg2
					- mGroupListView.getHeaderViewsCount());
			// Sends to a GROUP conversation whose target id is the group's id string.
			RongIMUtils.getInstance().sendMessage(
					Conversation.ConversationType.GROUP,
					groupItem.getId(),
					mMessage,
					new RongIMClient.SendMessageCallback() {

						@Override
						public void onSuccess(Integer arg0) {
							ToastUtils.showToast(R.string.share_success);
							// One share per visit: the screen closes after a successful send.
							finish();
						}

						@Override
						public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
							ToastUtils.showToast(R.string.share_failure);
							// A failed send also closes the screen after the failure toast, so the
							// user has to start the forward again.
							finish();
						}
					});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_share_all_list_activity);
		// initData comes first because it creates mGroupList, which initView passes to the
		// adapter.
		initData();
		initView();
	}

	private void initView() {
		initView(R.string.forward);
		mGroupListView = (UpFreshListView) findViewById(R.id.group_list);
		mGroupShareAllListAdapter = new GroupShareAllListAdapter(this,
				mGroupList);
		mGroupListView.setAdapter(mGroupShareAllListAdapter);
		mGroupListView.setDivider(new InsetDrawable(getResources().getDrawable(
				R.drawable.group_memeber_divider), 0));
		mGroupListView.setDividerHeight(1);
		setListener();
	}

	private void setListener() {
		mGroupListView.setOnItemClickListener(mOnItemClickListener);
		mGroupListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
	}

	private void initData() {
		// The extra is cast to RongIM's MessageContent, the type sendMessage takes.
		mMessage = (MessageContent) getIntent().getParcelableExtra("message");
		if (mMessage == null) {
			finish();
		} else {
			mGroupList = new ArrayList<GroupItem>();
			GroupMineListController.getInstance().requestGroupList(
					String.valueOf(page), String.valueOf(pageSize),
					mLoadingResponseHandler);
		}
	}

	@Override
	protected void performNetErrorClick() {
		// Retries the current page with the loading handler.
		GroupMineListController.getInstance().requestGroupList(
				String.valueOf(page), String.valueOf(pageSize),
				mLoadingResponseHandler);
	}

	private void handleSuccessPostExecute(GroupAllListParser response) {
		// Page 1 means an initial load or a refresh, so old entries are cleared first.
		if (page == 1) {
			mGroupList.clear();
		}
		List<GroupItem> groupList = response.getGroupAllListItem()
				.getGroupList();
		if (groupList != null && groupList.size() > 0) {
			mGroupList.addAll(groupList);
			if (page == 1) {
				mGroupList.size();
			}
		}
		// Refreshes the adapter even when no groups came back, so a cleared first page shows as
		// empty.
		mGroupShareAllListAdapter.notifyDataSetChanged();
		if (page == 1) {
			// Scrolls back to the top after a first-page load.
			mGroupListView.setSelection(0);
		}
	}
}
