/*
 * Shows a paged list of info items for one id, with an optional header card for a single featured
 * item that is fetched by a separate request. Requests go through two controller singletons, and
 * each kind of trigger has its own response handler: the first visible load, pull-to-refresh and
 * scroll paging, and the empty-view retry. All handlers share the page counter and mAutoInfoList,
 * which the adapter reads directly. The empty view appears only after both the item response and a
 * first-page list response report nothing. onCreate must run initData before onCreateView builds
 * the adapter around the list.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.AutoInfoListAdapter;
import cn.com.galvevio.auto.controller.AutoInfoController;
import cn.com.galvevio.auto.controller.AutoInfoListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.AutoInfoListItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoInfoListParser;
import cn.com.galvevio.auto.parser.AutoInfoParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StopListFlingUtils;
import cn.com.galvevio.core.util.android.CompatibilityUtils;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AutoStickyInfoListFragment extends BaseFragment{
	public static final String REQUEST_TAG = "autoInfoList";
	public static final String INFO_REQUEST_TAG = "autoInfo";
	
	/**
	 * Sent to both controllers. When arguments exist, initData replaces the constructor value with
	 * the "id" argument.
	 */
	private String mId;
	private Context mContext;
	private DisplayImageOptions options;
	
	private UpFreshListView mInfoListView;
	private AutoInfoListAdapter mAutoInfoListAdapter;
	private List<AutoInfoListItem.AutoInfoItem> mAutoInfoList;
	/**
	 * Set to true once the first list request completes or fails through mBaseResponseHandler.
	 * From then on setUserVisibleHint stops issuing requests.
	 */
	private boolean mIsLoading;
	private EmptyFragment mEmptyFragment;
	/**
	 * One-based page number. A full page n means the list holds n*pageSize items, e.g. 30 for page
	 * 3.
	 */
	private int page = 1;
	private int pageSize = 10;
	
	/** 头部显示 */
	private View mHeaderView;
	private ImageView mInfoImg;
	private TextView mInfoTitle;
	private TextView mInfoSummary;
	private TextView mInfoType;
	private TextView mInfoTime;
	
	private View mRootView;
	
	public AutoStickyInfoListFragment() {
		
	}

	public AutoStickyInfoListFragment(String id) {
		mId = id;
	}
	
	/**
	 * Keeps the id in the arguments so it survives re-creation through the no-argument
	 * constructor.
	 */
	public static AutoStickyInfoListFragment newInstance(String id){
		AutoStickyInfoListFragment fragment = new AutoStickyInfoListFragment();
		Bundle args = new Bundle();
	    args.putString("id", id);
	    fragment.setArguments(args);
	    return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated root is cached, so initView runs once however often the view is requested.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.auto_info_list_fragment, container, false);
			initView(mRootView);
		} 
		return mRootView;
	}

	private void initView(View view) {
		mInfoListView = (UpFreshListView) view.findViewById(R.id.info_list);
		
		// The header starts hidden and stays out of the list until setItem receives a non-null
		// item.
		View mHeaderViewTmp = LayoutInflater.from(mContext).inflate(R.layout.auto_info_list_header, null);
		mHeaderViewTmp.setVisibility(View.GONE);
		mHeaderView = mHeaderViewTmp;
		mInfoImg = (ImageView) mHeaderViewTmp.findViewById(R.id.info_img);
		// Height is two thirds of the screen width, e.g. 1080 px wide gives 720 px.
		mInfoImg.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(getActivity())*2/3;
		mInfoTitle = (TextView) mHeaderViewTmp.findViewById(R.id.info_title);
		mInfoSummary = (TextView) mHeaderViewTmp.findViewById(R.id.info_summary);
		mInfoType = (TextView) mHeaderViewTmp.findViewById(R.id.info_type);
		mInfoTime = (TextView) mHeaderViewTmp.findViewById(R.id.info_time);
		
		// The adapter wraps the same list instance the handlers modify, so they only need
		// notifyDataSetChanged afterwards.
		mAutoInfoListAdapter = new AutoInfoListAdapter(mContext, mAutoInfoList);
		mInfoListView.setAdapter(mAutoInfoListAdapter);
		mInfoListView.setDivider(new InsetDrawable(getResources().getDrawable(R.drawable.fans_list_divider), 0));
		mInfoListView.setDividerHeight(1);
		
		// The empty view goes into its container as a fragment of the page's FragmentManager (support
		// r7 has no nested ones); the container gets an id of its own, as the old detail page shows
		// this layout twice.
		View emptyContainer = view.findViewById(R.id.empty_fragment);
		emptyContainer.setId(CompatibilityUtils.generateViewId());
		mEmptyFragment = new EmptyFragment();
		getChildFragmentManager().beginTransaction().add(emptyContainer.getId(), mEmptyFragment).commit();
		mEmptyFragment.setEmptyText(getString(R.string.sales_empty_text));
		// Starts with the list visible and the empty fragment hidden.
		setEmptyViewShow(false);
		
		setListener();
		// Pull-to-refresh stays off until setRefreshable(true) is called.
		setRefreshable(false);
	}

	private void setListener() {
		mInfoImg.setOnClickListener(mOnClickListener);
		mInfoListView.setOnItemClickListener(mOnItemClickListener);
		mInfoListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
		mInfoListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
		mEmptyFragment.setOnEmptyRefreshListener(mOnEmptyRefreshListener);
	}
	
	private void initData() {
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			mId = mBundle.getString("id");
		}
		mContext = getActivity();
		AutoApplication mAutoApplication = (AutoApplication)AutoApplication.getAutoApplication();
	    options = mAutoApplication.getImageOptions();
		
		mAutoInfoList = new ArrayList<AutoInfoListItem.AutoInfoItem>();
		// Both flags start false, so neither response alone can show the empty view.
		mAutoInfoListEmpty = false;
		mAutoInfoEmpty = false;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fires on every hint change, visible or not, but only after the view exists and before
		// any list response has finished. Both requests use the current page and pageSize.
		if (!mIsLoading&&mRootView!=null) {
			AutoInfoController.getInstance().requestInfo(mId, mInfoResponseHandler, INFO_REQUEST_TAG);
			AutoInfoListController.getInstance().requestInfoList(mId, String.valueOf(page), String.valueOf(pageSize), mBaseResponseHandler, REQUEST_TAG);
		}
		
		// Clears any refresh indicator left from a previous visibility change.
		if (mInfoListView!=null) {
			mInfoListView.onRefreshComplete();
		}
	}
	
	private BaseResponseHandler<AutoInfoParser> mInfoResponseHandler = new BaseResponseHandler<AutoInfoParser>() {
		@Override
		public void onSuccessPostExecute(AutoInfoParser response) {
			AutoInfoListItem.AutoInfoItem mAutoInfoItem = response.getAutoInfoItem();
			setItem(mAutoInfoItem);
			
			// Either response can arrive first, so each handler records its own emptiness and
			// checks both flags.
			mAutoInfoEmpty = (mAutoInfoItem==null);
			if (mAutoInfoEmpty && mAutoInfoListEmpty) {
				setEmptyViewShow(true);
			}
		}
	};
	
	private BaseResponseHandler<AutoInfoListParser> mBaseResponseHandler = new BaseResponseHandler<AutoInfoListParser>() {
		@Override
		public void onPreExcute() {
			// Posted to the list view's queue rather than called directly.
			mInfoListView.post(new Runnable() {
				@Override
				public void run() {
					mInfoListView.onPreRefreshView();
				}
			});
		}
		
		@Override
		public void onCompleteExcute() {
			// Completion and error are handled alike: loading is marked done and the header view
			// is made visible.
			mIsLoading = true;
			mInfoListView.onRefreshComplete();
			mHeaderView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			mIsLoading = true;
			mInfoListView.onRefreshComplete();
			mHeaderView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onSuccessPostExecute(AutoInfoListParser response) {
			handleSuccessPostExecute(response);
		}
	};
	
	/**
	 * Serves pull-to-refresh and scroll paging. Unlike mBaseResponseHandler it also manages the
	 * footer and the page count.
	 */
	private BaseResponseHandler<AutoInfoListParser> mResponseHandler = new BaseResponseHandler<AutoInfoListParser>() {
		@Override
		public void onSuccessPostExecute(AutoInfoListParser response) {
			handleSuccessPostExecute(response);
		}
		
		@Override
		public void onCompleteExcute() {
			mInfoListView.onRefreshComplete();
			// A short page means no more data. For example, page 3 returning 27 items (fewer than
			// 30) removes the auto-load footer.
			if (page>1&&mAutoInfoList.size()<page*pageSize) {
				mInfoListView.removeAutoFooterView();
			}
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			mInfoListView.onRefreshComplete();
			// Rolls the page back after a failed load-more so the next scroll retries the same
			// page. Page 1 is never lowered.
			if (page>1) {
				page--;
			}
		}
	};
	
	/**
	 * Used by the empty view's retry. Completion or failure only ends the empty fragment's own
	 * refresh state.
	 */
	protected BaseResponseHandler<AutoInfoListParser> mEmptyRefreshResponseHandler = new BaseResponseHandler<AutoInfoListParser>() {
		@Override
		public void onSuccessPostExecute(AutoInfoListParser response) {
			handleSuccessPostExecute(response);
		}
		
		@Override
		public void onCompleteExcute() {
			mEmptyFragment.onRefreshComplete();
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			mEmptyFragment.onRefreshComplete();
		}
		
	};
	
	private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {
		@Override
		public void onNetRefresh() {
			// Resetting to page 1 makes handleSuccessPostExecute replace the list instead of
			// appending to it.
			page = 1;
			AutoInfoListController.getInstance().requestInfoList(mId, String.valueOf(page), String.valueOf(pageSize), mResponseHandler, REQUEST_TAG);
			AutoInfoController.getInstance().requestInfo(mId, mInfoResponseHandler, INFO_REQUEST_TAG);
		}
		
		@Override
		public void onNetError() {
			mInfoListView.onRefreshComplete();
		}
	};
	
	private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
		@Override protected void onNetScrollLoadMore(View v) {
			// Pages forward only when the current page came back full. With page 2, 20 items go on
			// to page 3, while 17 items request nothing.
			if (mAutoInfoList.size()>=page*pageSize) {
				page++;
				AutoInfoListController.getInstance().requestInfoList(mId, String.valueOf(page), String.valueOf(pageSize), mResponseHandler, REQUEST_TAG);
			}
		}

		@Override
		protected void onNetError(View v) {
			mInfoListView.onRefreshComplete();
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Row positions count the list's header views, so they are subtracted. Clicks on a
			// header give a negative index and are ignored.
			int position = arg2 - mInfoListView.getHeaderViewsCount();
			if (position >= 0) {
				AutoInfoListItem.AutoInfoItem mAutoInfoItem = mAutoInfoList.get(position);
				IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page), mAutoInfoItem.getWap_url());
			}
		}
	};

	private boolean mAutoInfoEmpty;
	private boolean mAutoInfoListEmpty;
	/**
	 * Page 1 replaces the contents and later pages append. An empty later page changes no flags
	 * and only refreshes the adapter.
	 */
	private void handleSuccessPostExecute(AutoInfoListParser response) {
		if (page == 1) {
			mAutoInfoList.clear();
		}
		List<AutoInfoListItem.AutoInfoItem> dataList = response.getAutoInfoListItem().getAutoInfoList();
		if (dataList != null && dataList.size() > 0) {
			mAutoInfoList.addAll(dataList);
			if (page == 1) {
				mAutoInfoListEmpty = false;
				setEmptyViewShow(false);
				// The footer for automatic paging is added only when the first page is full, e.g.
				// 10 items out of 10, but not 6.
				if (mAutoInfoList.size()>=page*pageSize) {
					mInfoListView.addAutoFooterView();
				}
			}
		} else {
			if (page == 1) {
				mAutoInfoListEmpty = true;
				// Shows the empty view only if the featured-item response already reported null.
				if (mAutoInfoEmpty && mAutoInfoListEmpty) {
					setEmptyViewShow(true);
				}
			}
		}
		mAutoInfoListAdapter.notifyDataSetChanged();
		if (page==1) {
			// Returns to the top after a first-page load.
			mInfoListView.setSelection(0);
		}
	}
	
	private void setEmptyViewShow(boolean isShow) {
		// Skips the change when the fragment has no activity or the activity is finishing.
		// Responses can arrive late, so the commit tolerates state already being saved.
		if (getActivity()==null||getActivity().isFinishing()) {
			return;
		}
		// The list and the empty fragment are shown alternately, never both.
		mInfoListView.setVisibility(isShow?View.GONE:View.VISIBLE);
		FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
		if (isShow) {
			mFragmentTransaction.show(mEmptyFragment);
		} else {
			mFragmentTransaction.hide(mEmptyFragment);
		}
		mFragmentTransaction.commitAllowingStateLoss();
	}

	public void setSelection(int position) {
		// Jumps to the first row and stops any fling still moving the list.
		mInfoListView.setSelection(0);
		StopListFlingUtils.stop(mInfoListView);
	}

	public void setRefreshable(boolean isRefreshable) {
		// Guarded because this can be called before the view exists. In that case initView later
		// applies false anyway.
		if (mInfoListView != null) {
			mInfoListView.setRefreshable(isRefreshable);
		}
	}
	
	private EmptyFragment.OnEmptyRefreshListener mOnEmptyRefreshListener = new EmptyFragment.OnEmptyRefreshListener() {
		@Override
		public void OnEmptyRefresh() {
			// Retries both requests with whatever page is current.
			AutoInfoController.getInstance().requestInfo(mId, mInfoResponseHandler, INFO_REQUEST_TAG);
			AutoInfoListController.getInstance().requestInfoList(mId, String.valueOf(page), String.valueOf(pageSize), mEmptyRefreshResponseHandler, REQUEST_TAG);
		}
	};
	
	/**
	 * The item last given to setItem, read when the header image is clicked.
	 */
	private AutoInfoListItem.AutoInfoItem mAutoInfoItem;
	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
		@Override public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.info_img:
				if (mAutoInfoItem != null) {
					IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page), mAutoInfoItem.getWap_url());
				}
				break;
			}
		}
	};
	
	public void setItem(AutoInfoListItem.AutoInfoItem mAutoInfoItem) {
		this.mAutoInfoItem = mAutoInfoItem;
		// A null item keeps the previous header contents and visibility.
		if (mAutoInfoItem != null) {
			// Adds the header only while it has no parent, so repeated responses do not add it
			// twice.
			if (mHeaderView.getParent() == null) {
				mInfoListView.addHeaderView(mHeaderView);
			}
			mHeaderView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mAutoInfoItem.getImg(), mInfoImg, options);
			mInfoTitle.setText(mAutoInfoItem.getShort_title());
			mInfoSummary.setText(mAutoInfoItem.getShort_summary());
			mInfoType.setText(mAutoInfoItem.getType());
			mInfoTime.setText(mAutoInfoItem.getC_time());
		}
	}
}
