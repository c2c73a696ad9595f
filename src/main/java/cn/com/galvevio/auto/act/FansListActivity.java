/*
 * Shows the current user's fans, fetched from FriendListController in pages of pageSize (50), in a
 * pull-to-refresh list that the search box filters through the adapter's pinyin filter. The first
 * request goes through a loading handler. Pull-to-refresh resets page to 1, and
 * scroll-to-load-more raises it; both send their requests through mResponseListener. Every
 * successful response ends in handleSuccessPostExecute, which replaces or appends the filter's
 * original data and reapplies the current search key. The page counter is shared state: load-more
 * raises it before requesting, and the error handler lowers it again.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.FansListAdapter;
import cn.com.galvevio.auto.controller.FriendListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.FriendListItem.FriendItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.FriendListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.PinyinFilterUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.SearchView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表页
 *
 */
public class FansListActivity extends BaseActivity {

	/**关注类型：粉丝*/
	public static final String TYPE = "fan";
	
	private UpFreshListView mFansListView;
	private SearchView mFansSearch;
	private FansListAdapter mFansListAdapter;
	/**
	 * Taken from the adapter in initView; its original data holds every loaded fan, and comparing
	 * its size with page * pageSize tells whether another page may exist.
	 */
	private PinyinFilterUtils mFilter;
	private Context mContext;
	/** 粉丝列表 */
	private List<FriendItem> mFansList;
	/** 当前加载页码 */
	private int page = 1;
	/** 每页大小 */
	private int pageSize = 50;

	/**
	 * 首次加载粉丝列表的响应
	 */
	private LoadingResponseHandler<FriendListParser> mLoadingResponseHandler = new LoadingResponseHandler<FriendListParser>(
			this) {
		@Override
		public void onSuccessPostExecute(FriendListParser response) {
			// The base loading handler's own success step runs before the shared page-aware
			// handling.
			super.onSuccessPostExecute(response);
			handleSuccessPostExecute(response);
		}
	};

	/**
	 * 下拉刷新及加载更多的响应
	 */
	private BaseResponseHandler<FriendListParser> mResponseListener = new BaseResponseHandler<FriendListParser>() {
		public void onSuccessPostExecute(FriendListParser response) {
			handleSuccessPostExecute(response);
		}

		@Override
		public void onCompleteExcute() {
			mFansListView.onRefreshComplete();
			// A later page that came back short means there is nothing more to load, e.g. page 3
			// with 130 items loaded is under 150, so the auto-load footer goes.
			if (page > 1
					&& mFilter.getOriginalDatas().size() < page * pageSize) {
				mFansListView.removeAutoFooterView();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			mFansListView.onRefreshComplete();
			// Undo the increment made by load-more so the same page is asked for again; page 1 is
			// never lowered.
			if (page > 1) {
				page--;
			}
		}
	};

	/**
	 * 下拉刷新
	 */
	private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

		@Override
		public void onNetRefresh() {
			// Starting over at page 1 makes the success handler replace the data instead of
			// appending.
			page = 1;
			FriendListController.getInstance().requestFansList(TYPE,
					String.valueOf(page), String.valueOf(pageSize),
					mResponseListener);
		}

		@Override
		public void onNetError() {
			mFansListView.onRefreshComplete();
		}
	};

	/**
	 * 加载更多列表
	 */
	private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
		@Override
		protected void onNetScrollLoadMore(View v) {
			// Ask for another page only when every page so far was full: 100 items on page 2 gives
			// 100 >= 100, so page 3 is requested; with 80 items nothing is sent.
			if (mFilter.getOriginalDatas().size() >= page * pageSize) {
				page++;
				FriendListController.getInstance().requestFansList(TYPE,
						String.valueOf(page), String.valueOf(pageSize),
						mResponseListener);
			}
		}

		@Override
		protected void onNetError(View v) {
			mFansListView.onRefreshComplete();
		}
	};

	/**
	 * ListItem点击监听
	 */
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position counts the list's header views, so they are subtracted to index the fan
			// list.
			FriendItem  fansItem = mFansList.get(position
					- mFansListView.getHeaderViewsCount());
			// 搜索键为★的条目进入客服会话
			if ('\u2605' == fansItem.getSearchKey()
					&& AutoApplication.getAutoApplication().getCutomer() != null) {
				
				RongIM.getInstance().startCustomerServiceChat(mContext,
						AutoApplication.getAutoApplication().getCutomer().getKey(),
						fansItem.getNickname());
			} else {
				// An item without an IM id opens no chat, but the click event below is still
				// recorded.
				if (!StringUtil.isEmpty(fansItem.getIm_uid())) {
					RongIM.getInstance().startPrivateChat(mContext,
							fansItem.getIm_uid(), fansItem.getNickname());
				}
			}
			
			StatisticsUtils.addEvents("auto_bc_fan_listlist_search_result_click");
		}
	};

	/**
	 * 搜索
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mFilter.filter(s);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_list_activity);
		// initData sends the first request before initView creates the list, adapter and filter
		// that the response handler writes to.
		initData();
		initView();
	}

	private void initView() {
		initView(R.string.im_fans);
		mFansListView = (UpFreshListView) findViewById(R.id.fans_list);
		mFansListAdapter = new FansListAdapter(this, mFansList);
		// The adapter's filter is cast to PinyinFilterUtils; search and paging both work on its
		// original-data list.
		mFilter = (PinyinFilterUtils) mFansListAdapter.getFilter();
		mFansListView.setAdapter(mFansListAdapter);
		mFansListView.setDivider(getResources().getDrawable(
				R.drawable.fans_list_divider));
		mFansListView.setDividerHeight(1);
		mFansSearch = (SearchView) findViewById(R.id.fans_search);
		setListener();
	}

	private void setListener() {
		mFansListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
		mFansListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
		mFansListView.setOnItemClickListener(mOnItemClickListener);
		mFansSearch.addTextChangedListener(mTextWatcher);
	}

	private void initData() {
		mContext = this;
		mFansList = new ArrayList<FriendItem>();
		FriendListController.getInstance().requestFansList(TYPE,
				String.valueOf(page), String.valueOf(pageSize),
				mLoadingResponseHandler);
	}

	@Override
	protected void performNetErrorClick() {
		// Retries with the current page through the loading handler.
		FriendListController.getInstance().requestFansList(TYPE,
				String.valueOf(page), String.valueOf(pageSize),
				mLoadingResponseHandler);
	}

	private void handleSuccessPostExecute(FriendListParser response) {
		List<FriendItem> fansList = response.getFriendListItem()
				.getFriendList();
		// Only the first page updates the title with the server's total count.
		if (page == 1) {
			initView(String.format(mContext.getString(R.string.im_fans_title),
					response.getFriendListItem().getTotalNum()));
		}
		// Page 1 is always applied, even when empty, so a refresh can clear the list; a later page
		// with no items changes nothing.
		if (page == 1 || (fansList != null && fansList.size() > 0)) {
			if (page == 1) {
				// A null first page becomes an empty list so the later size checks and addAll have
				// a list to work on.
				mFilter.setOriginalDatas(fansList != null ? fansList
						: new ArrayList<FriendItem>());
			} else {
				mFilter.getOriginalDatas().addAll(fansList);
			}
			mFansListAdapter.notifyDataSetChanged();
			// Reapplying the current search key keeps the visible rows filtered after new data
			// arrives.
			mFilter.filter(mFansSearch.getSearchKey());
			// The auto-load footer appears only after a full first page, e.g. 50 of 50 items.
			if (page == 1 && mFilter.getOriginalDatas().size() >= page
					* pageSize) {
				mFansListView.addAutoFooterView();
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Records the back event after the activity is finished.
		StatisticsUtils.addEvents("auto_bc_fan_list_back_click");
	}
	
}
