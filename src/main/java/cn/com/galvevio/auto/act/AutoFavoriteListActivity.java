/*
 * Shows the user's favorites as a paged list with pull-to-refresh and scroll-to-load-more. The
 * first load and retries go through a loading-style handler; refreshes, load-more and favorite
 * change events go through a plain handler. Both handlers feed the same merge method. The shared
 * page and pageSize fields drive which page is requested, whether more pages exist and whether the
 * list is replaced or appended to. Tapping a row opens a detail screen chosen by the item's type.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.galvevio.auto.adapter.AutoFavoriteListAdapter;
import cn.com.galvevio.auto.controller.AutoFavoriteListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoFavoriteListItem;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteCancelEvent;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteEvent;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoFavoriteListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AutoFavoriteListActivity extends BaseActivity {

	private static final String REQUEST_TAG = "favorite_list";

	private Context mContext;

	private View mEmptyLayout;

	private UpFreshListView mFavoriteListView;

	private AutoFavoriteListAdapter mAutoFavoriteListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_favorite_list_activity);
		// initData must run first because it creates mFavoriteList, which initView hands to the
		// adapter; the adapter and activity then share that one list object.
		initData();
		initView();
	}

	private void initView() {

		initView(R.string.favorite_list);

		mEmptyLayout = findViewById(R.id.empty_layout);

		mFavoriteListView = (UpFreshListView) findViewById(R.id.favorite_list);
		mAutoFavoriteListAdapter = new AutoFavoriteListAdapter(this, mFavoriteList);
		mFavoriteListView.setAdapter(mAutoFavoriteListAdapter);

		setListener();

	}

	private void setListener() {

		mFavoriteListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
		// 滑动更多
		mFavoriteListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
		mFavoriteListView.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Used for the first request and for retries after a network error; its super call runs the
	 * base loading behaviour before the shared merge.
	 */
	private LoadingResponseHandler<AutoFavoriteListParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoFavoriteListParser>(
			this) {

		@Override
		public void onSuccessPostExecute(AutoFavoriteListParser response) {
			super.onSuccessPostExecute(response);
			handleSuccessPostExecute(response);
		}
	};

	/**
	 * Used for refresh, load-more and event-driven reloads, so these requests skip the loading
	 * handler's base behaviour.
	 */
	private BaseResponseHandler<AutoFavoriteListParser> mResponseListener = new BaseResponseHandler<AutoFavoriteListParser>() {

		@Override
		public void onSuccessPostExecute(AutoFavoriteListParser response) {
			handleSuccessPostExecute(response);
		}

		@Override
		public void onCompleteExcute() {
			mFavoriteListView.onRefreshComplete();
			// 数据不足整页时说明已无更多，移除底部加载
			if ((page > 1) && mFavoriteList.size() < page * pageSize) {
				mFavoriteListView.removeAutoFooterView();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			mFavoriteListView.onRefreshComplete();
			// Rolls back the increment made by load-more so the same page is requested again; page
			// 1 stays 1.
			if (page > 1) {
				page = page - 1;
			}
		}
	};

	/**
	 * page is the last requested 1-based page; fields initialise in declaration order, but the
	 * listeners read these only when called, so the order is harmless.
	 */
	private int page = 1;
	private int pageSize = 10;
	private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

		@Override
		public void onNetRefresh() {
			page = 1;
			AutoFavoriteListController.getInstance().requestFavorite(String.valueOf(page), String.valueOf(pageSize),
					mResponseListener, REQUEST_TAG);
		}

		@Override
		public void onNetError() {
			mFavoriteListView.onRefreshComplete();
		}
	};

	private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

		@Override
		protected void onNetScrollLoadMore(View view) {
			// Requests the next page only when every page so far came back full: 10 items with
			// page 1 passes (10 >= 10), 7 items does not.
			if (mFavoriteList.size() >= page * pageSize) {
				page++;
				AutoFavoriteListController.getInstance().requestFavorite(String.valueOf(page), String.valueOf(pageSize),
						mResponseListener, REQUEST_TAG);
			}
		}

		@Override
		protected void onNetError(View view) {
			mFavoriteListView.onRefreshComplete();
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// The list view's header rows shift click positions, so they are subtracted to index
			// mFavoriteList.
			AutoFavoriteListItem.FavoriteItem favoriteItem = mFavoriteList.get(arg2 - mFavoriteListView.getHeaderViewsCount());
			// Type "1" and "2" pick different detail screens; any other type opens nothing, but
			// the click is still recorded below.
			if ("1".equals(favoriteItem.getType())) {
				IntentUtils.intentToAutoBuyDetailAct(mContext, favoriteItem.getId());
			}
			if ("2".equals(favoriteItem.getType())) {
				IntentUtils.intentToSalesDetailAct(mContext, favoriteItem.getId());
			}

			StatisticsUtils.addEvents("auto_bc_my_collect_carlist_click");
		}
	};

	/**
	 * Owned by the activity and shared with the adapter; handleSuccessPostExecute is the only
	 * place shown that fills it.
	 */
	private List<AutoFavoriteListItem.FavoriteItem> mFavoriteList;

	private void initData() {
		mContext = this;
		mFavoriteList = new ArrayList<AutoFavoriteListItem.FavoriteItem>();
		// Paired with the unregister in onDestroy so the event methods below stop receiving events
		// once the activity is gone.
		EventBus.getDefault().register(this);
		AutoFavoriteListController.getInstance().requestFavorite(String.valueOf(page), String.valueOf(pageSize),
				mLoadingResponseHandler, REQUEST_TAG);
	}

	@Override
	protected void performNetErrorClick() {
		super.performNetErrorClick();
		AutoFavoriteListController.getInstance().requestFavorite(String.valueOf(page), String.valueOf(pageSize),
				mLoadingResponseHandler, REQUEST_TAG);
	}

	private void handleSuccessPostExecute(AutoFavoriteListParser response) {
		// Page 1 replaces the list, later pages append to it.
		if (page == 1) {
			mFavoriteList.clear();
		}
		List<AutoFavoriteListItem.FavoriteItem> tempList = response.getFavoriteListItem().getFavoriteList();
		if (tempList != null && tempList.size() > 0) {
			mFavoriteList.addAll(tempList);
			if (page == 1) {
				mEmptyLayout.setVisibility(View.GONE);
				mFavoriteListView.setVisibility(View.VISIBLE);
				// After a first page of 10 items, 10 >= 1 * 10 adds the footer that enables
				// load-more; a shorter first page leaves it off.
				if (mFavoriteList.size() >= page * pageSize) {
					mFavoriteListView.addAutoFooterView();
				}
			}
		} else {
			// An empty later page leaves the current items and layout as they are.
			if (page == 1) {
				// 没有数据时显示空布局
				mEmptyLayout.setVisibility(View.VISIBLE);
				mFavoriteListView.setVisibility(View.GONE);
			}
		}
		mAutoFavoriteListAdapter.notifyDataSetChanged();
		if (page == 1) {
			// Jumps back to the top after a reload so the fresh first page is in view.
			mFavoriteListView.setSelection(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		StatisticsUtils.addEvents("auto_bc_my_collect_back");
	}

	/**
	 * A favorite being added or cancelled elsewhere reloads from page 1, replacing the whole list;
	 * onEventMainThread is the greenrobot EventBus naming that delivers on the main thread.
	 */
	public void onEventMainThread(AutoFavoriteEvent autoFavoriteEvent) {
		page = 1;
		AutoFavoriteListController.getInstance().requestFavorite(String.valueOf(page), String.valueOf(pageSize),
				mResponseListener, REQUEST_TAG);
	}

	public void onEventMainThread(AutoFavoriteCancelEvent autoFavoriteCancelEvent) {
		page = 1;
		AutoFavoriteListController.getInstance().requestFavorite(String.valueOf(page), String.valueOf(pageSize),
				mResponseListener, REQUEST_TAG);
	}

}
