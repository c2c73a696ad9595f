/*
 * Shows a paged list of all groups, fetched ten at a time, and opens a group's detail screen when
 * one is tapped. The first load and retries after a network error use a loading handler.
 * Pull-to-refresh and scroll-to-load-more use a plain handler. Both handlers feed
 * handleSuccessPostExecute, which merges results into mGroupList, the list backing the adapter.
 * The page counter is shared state: the listeners reset or raise it before a request, the error
 * callback rolls it back, and the success routine reads it to decide between replacing and
 * appending. The activity registers on the EventBus at creation and closes itself when a
 * LoginEvent arrives.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.GroupAllListAdapter;
import cn.com.galvevio.auto.controller.GroupAllListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.GroupAllListItem.GroupItem;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.GroupAllListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity {
	private UpFreshListView mGroupListView;
	private Context mContext;
	private List<GroupItem> mGroupList;
	private GroupAllListAdapter mGroupAllListAdapter;
	/**
	 * 1-based number of the last page requested; every request sends it together with pageSize as
	 * strings.
	 */
	private int page = 1;
	private int pageSize = 10;

	/**
	 * Handler for the first load and for retries from the network-error view; it is built with
	 * this activity as its argument.
	 */
	private LoadingResponseHandler<GroupAllListParser> mLoadingResponseHandler = new LoadingResponseHandler<GroupAllListParser>(
			this) {

		@Override
		public void onSuccessPostExecute(GroupAllListParser response) {
			handleSuccessPostExecute(response);
		}

	};

	/**
	 * Handler for refresh and load-more requests; its callbacks also end the list's refresh state
	 * and adjust paging.
	 */
	private BaseResponseHandler<GroupAllListParser> mResponseHandler = new BaseResponseHandler<GroupAllListParser>() {

		@Override
		public void onSuccessPostExecute(GroupAllListParser response) {
			handleSuccessPostExecute(response);
		}

		@Override
		public void onCompleteExcute() {
			mGroupListView.onRefreshComplete();
			// After a later page, a total below page * pageSize means that page came back short,
			// so there is nothing more to load. For example, page 3 with 25 items is below 30, so
			// the footer is removed.
			if (page > 1 && mGroupList.size() < page * pageSize) {
				mGroupListView.removeAutoFooterView();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			mGroupListView.onRefreshComplete();
			// Undoes the increment made by the load-more listener, so the next scroll asks for the
			// same page again.
			if (page > 1) {
				page--;
			}
		}

	};

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Positions count the header view added in initView, so it is subtracted to index
			// mGroupList; a tap on the header gives a negative index and is ignored.
			int index = arg2 - mGroupListView.getHeaderViewsCount();
			if (index < 0) {
				return;
			}
			GroupItem groupItem = mGroupList.get(index);
			// The id is held as a string and parsed to long here; Long.parseLong throws
			// NumberFormatException if it is not numeric.
			IntentUtils.intentToGroupInfoAct(mContext,
					Long.parseLong(groupItem.getId()));
		}
	};

	private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

		@Override
		public void onNetRefresh() {
			// Resetting to 1 makes handleSuccessPostExecute clear the list instead of appending.
			page = 1;
			GroupAllListController.getInstance().requestGroupList(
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
			// Asks for the next page only when the current pages all came back full. For example,
			// page 2 with 20 items requests page 3; with 17 items the last page was short, so
			// nothing is requested.
			if (mGroupList.size() >= page * pageSize) {
				page++;
				GroupAllListController.getInstance().requestGroupList(
						String.valueOf(page), String.valueOf(pageSize),
						mResponseHandler);
			}
		}

		@Override
		protected void onNetError(View footer) {
			mGroupListView.onRefreshComplete();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_all_list_activity);
		// initData must run first because it creates mGroupList, which initView hands to the
		// adapter.
		initData();
		initView();
	}

	private void initView() {
		initView(R.string.im_group_all);
		mGroupListView = (UpFreshListView) findViewById(R.id.group_list);
		ViewGroup headerView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.group_memeber_header_item, null);
		TextView header_text = (TextView) headerView
				.findViewById(R.id.textview);
		header_text.setText(R.string.im_group_all);
		mGroupListView.addHeaderView(headerView);
		mGroupAllListAdapter = new GroupAllListAdapter(this, mGroupList);
		mGroupListView.setAdapter(mGroupAllListAdapter);
		mGroupListView.setDivider(new InsetDrawable(getResources().getDrawable(
				R.drawable.group_memeber_divider), 0));
		mGroupListView.setDividerHeight(1);
		setListener();
	}

	private void setListener() {
		mGroupListView.setOnItemClickListener(mOnItemClickListener);
		mGroupListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
		mGroupListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
	}

	private void initData() {
		mContext = this;
		EventBus.getDefault().register(this);
		mGroupList = new ArrayList<GroupItem>();
		GroupAllListController.getInstance().requestGroupList(
				String.valueOf(page), String.valueOf(pageSize),
				mLoadingResponseHandler);
	}

	@Override
	protected void performNetErrorClick() {
		GroupAllListController.getInstance().requestGroupList(
				String.valueOf(page), String.valueOf(pageSize),
				mLoadingResponseHandler);
	}

	private void handleSuccessPostExecute(GroupAllListParser response) {
		// The first page replaces whatever is listed; later pages are appended below.
		if (page == 1) {
			mGroupList.clear();
		}
		List<GroupItem> groupList = response.getGroupAllListItem()
				.getGroupList();
		if (groupList != null && groupList.size() > 0) {
			mGroupList.addAll(groupList);
			if (page == 1) {
				// The auto-load footer is added only when the first page was full, for example 10
				// items against 10 × 1.
				if (mGroupList.size() >= page * pageSize) {
					mGroupListView.addAutoFooterView();
				}
			}
		}
		mGroupAllListAdapter.notifyDataSetChanged();
		if (page == 1) {
			// Scrolls back to the top after a first-page load or refresh.
			mGroupListView.setSelection(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * With greenrobot EventBus, a method of this name is delivered on the main thread. A login
	 * event closes this list.
	 */
	public void onEventMainThread(LoginEvent event) {
		finish();
	}

}
