/*
 * Shows a paged list of cars that match price, body-type, brand and country filters read from the
 * launching intent. The user can change price or body type in an in-page dropdown, or pass all
 * filters to a fuller filter screen. Each request goes through the AutoBuyListController singleton
 * under one tag, and each one is preceded by a cancel of that tag. Initial loads, retries and
 * filter changes use the loading handler, while pull-to-refresh and load-more use the plain
 * handler, whose completion and error hooks manage the footer and the page counter. mPriceShown
 * and mLevelShown record which option list the one shared radio view is showing, and filter()
 * reads them to decide which filter a tap changes.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.AutoBuyListAdapter;
import cn.com.galvevio.auto.controller.AutoBuyListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoBuyListParser;
import cn.com.galvevio.auto.popup.AutoFilterPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.AutoFilterRadioItemView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoFilterBuyListActivity extends BaseActivity{
	
	/**
	 * Request code for the full filter screen, passed to IntentUtils when it is opened and matched
	 * again in onActivityResult.
	 */
	private static final int AUTO_ALL_FILTER = 1;
	
	public static final String REQUEST_TAG = "car_list";
	
	/**
	 * One-based page counter shared by every request. It goes up on load-more, is reset to 1 on
	 * refresh or any filter change, and is stepped back when a later page fails.
	 */
	protected int page = 1;
	
	/**
	 * Page size used both in requests and in the "page is full" checks; for example, page 2
	 * holding 20 items counts as full.
	 */
	protected int pageSize = 10;

	private View mFilterPopupLayout;
	
	private TextView mPrice;
	
	private TextView mLevel;
	
	private TextView mFilter;
	
	private UpFreshListView mListView;
	
	private TextView mEmptyView;
	
	private View mMask;
	
	private AutoFilterRadioItemView mFilterView;
	
	private AutoFilterPopupWindow mPricePopupWindow;
	
	private AutoFilterPopupWindow mLevelPopupWindow;
	
	/**
	 * At most one of these two flags is true at a time, and both are false while the dropdown is
	 * hidden.
	 */
	private boolean mPriceShown;
	
	private boolean mLevelShown;
	
	/**
	 * The adapter is given this same instance, so the list is cleared and refilled in place rather
	 * than reassigned.
	 */
	private List<AutoBuyListItem.AutoListItem> mAutoList;
	
	private AutoBuyListAdapter mAutoBuyListAdapter;
	
	/**
	 * Maps a price id to its button label; "-1" is the "any" entry.
	 */
	private Map<String, String> mPriceMap;
	
	private Map<String, String> mLevelMap;
	
	/**
	 * Maps a body-type id to its label; this is what the button held in mLevel shows.
	 */
	private Map<String, String> mCheShenMap;
	
	private List<AutoListFilterItem.AutoFilterViewItem> mPriceList;
	
	private List<AutoListFilterItem.AutoFilterViewItem> mLevelList;
	
	private List<AutoListFilterItem.AutoFilterViewItem> mCheShenList;
	
	/**
	 * True when this screen was opened from the full filter screen, so the "more" button returns
	 * the filters as a result instead of opening that screen again.
	 */
	private boolean mFromAll;
	
	
	/**
	 * An empty string in these filter ids means no filter is sent. The option lists use "-1" for
	 * "any", and that value is turned back into "" when stored.
	 */
	private String mCountryId;
	
	private String mCheShenId;
	
	private String mPriceId;
	
	private String mLevelId;
	
	private View mFilterLayout;
	
	private Context mContext;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView reads the maps, the stored ids and mAutoList,
        // all of which initData creates.
        setContentView(R.layout.auto_filter_buy_list_activity);
        initData();
        initView();
    }
	
	
	private void initView() {
		initView(R.string.auto_meet_filter);
		
		mFilterLayout = findViewById(R.id.filter_layout);
		
		mPrice = (TextView)findViewById(R.id.price);
		// The price button is highlighted only when the intent's price id has a known label;
		// otherwise it keeps its layout default.
		if(!StringUtil.isEmpty(mPriceId) && mPriceMap.get(mPriceId) != null) {
			mPrice.setBackgroundResource(R.drawable.orange_radius_border);
			mPrice.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
			mPrice.setText(mPriceMap.get(mPriceId));
		} 
		
		// The view with id brand is bound to mLevel, but it shows and changes the body-type
		// filter.
		mLevel = (TextView)findViewById(R.id.brand);
		
		if(!StringUtil.isEmpty(mCheShenId) && mCheShenMap.get(mCheShenId) != null) {
			mLevel.setBackgroundResource(R.drawable.orange_radius_border);
			mLevel.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
			mLevel.setText(mCheShenMap.get(mCheShenId));
		} 
		
		mFilter = (TextView)findViewById(R.id.filter);
		mEmptyView = (TextView)findViewById(R.id.empty_layout);
		
		mListView = (UpFreshListView)findViewById(R.id.offer_list);
		
		mAutoBuyListAdapter = new AutoBuyListAdapter(this, mAutoList);
		mListView.setAdapter(mAutoBuyListAdapter);
		
		mMask = findViewById(R.id.mask);
		mFilterPopupLayout = findViewById(R.id.filter_popup_layout);
		mFilterView = (AutoFilterRadioItemView)findViewById(R.id.filter_view);
		mFilterView.setCancel(false);
		mFilterView.setSelectedTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
		mFilterView.setSelectedBackground(R.drawable.orange_border);
		
		setListener();
	}
	
	private void setListener(){
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
		mListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
		mPrice.setOnClickListener(mOnClickListener);
		mLevel.setOnClickListener(mOnClickListener);
		mFilter.setOnClickListener(mOnClickListener);
		mMask.setOnClickListener(mOnClickListener);
		mFilterView.setOnItemClickListener(mOnFilterClickListener);
	}
	
	/**
	 * Builds the three option lists, each headed by an "any" item with id "-1". It then reads the
	 * filters from the intent, with a missing value becoming "", and fires the first page request.
	 */
	private void initData() {
		mPriceMap = new HashMap<String, String>();
		mPriceMap.put("-1", getString(R.string.auto_any_price));
		mPriceList = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
		
		AutoListFilterItem.AutoFilterViewItem priceAnyItem = new AutoListFilterItem.AutoFilterViewItem();
		priceAnyItem.setId("-1");
		priceAnyItem.setTitle(getString(R.string.any));
		mPriceList.add(priceAnyItem);
		String[] priceNames = getResources().getStringArray(R.array.auto_filter_price);
		String[] priceIds = getResources().getStringArray(R.array.auto_filter_price_id);
		// priceIds is indexed in step with priceNames, so the id array must be at least as long as
		// the names array.
		int size = priceNames.length;
		for(int i = 0; i < size; i++) {
			mPriceMap.put(priceIds[i], priceNames[i]);
			AutoListFilterItem.AutoFilterViewItem priceItem = new AutoListFilterItem.AutoFilterViewItem();
			priceItem.setId(priceIds[i]);
			priceItem.setTitle(priceNames[i]);
			mPriceList.add(priceItem);
		}
		
		mLevelMap = new HashMap<String, String>();
		mLevelMap.put("-1", getString(R.string.auto_any_brand));
		
		mLevelList = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
		
		AutoListFilterItem.AutoFilterViewItem levelAnyItem = new AutoListFilterItem.AutoFilterViewItem();
		levelAnyItem.setId("-1");
		levelAnyItem.setTitle(getString(R.string.any));
		mLevelList.add(levelAnyItem);
		
		String[] levels = getResources().getStringArray(R.array.auto_filter_level);
		size = levels.length;
		for(int i = 0; i < size; i++) {
			// Level ids are one-based positions, so the first array entry gets id "1".
			mLevelMap.put(String.valueOf(i + 1), levels[i]);
			AutoListFilterItem.AutoFilterViewItem levelItem = new AutoListFilterItem.AutoFilterViewItem();
			levelItem.setId(String.valueOf(i + 1));
			levelItem.setTitle(levels[i]);
			mLevelList.add(levelItem);
		}
		
		mCheShenMap = new HashMap<String, String>();
		mCheShenMap.put("-1", getString(R.string.auto_any_type));
		
		mCheShenList = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
		
		AutoListFilterItem.AutoFilterViewItem cheShenAnyItem = new AutoListFilterItem.AutoFilterViewItem();
		cheShenAnyItem.setId("-1");
		cheShenAnyItem.setTitle(getString(R.string.any));
		mCheShenList.add(cheShenAnyItem);
		
		String[] cheShens = getResources().getStringArray(R.array.auto_filter_cheshen);
		String[] cheShenIds = getResources().getStringArray(R.array.auto_filter_cheshen_id);
		size = cheShens.length;
		for(int i = 0; i < size; i++) {
			mCheShenMap.put(cheShenIds[i], cheShens[i]);
			AutoListFilterItem.AutoFilterViewItem cheShenItem = new AutoListFilterItem.AutoFilterViewItem();
			cheShenItem.setId(cheShenIds[i]);
			cheShenItem.setTitle(cheShens[i]);
			mCheShenList.add(cheShenItem);
		}
		
		mPriceId = getIntent().getStringExtra("price");
		if(StringUtil.isEmpty(mPriceId)) {
			mPriceId = "";
		}
		
		mCheShenId = getIntent().getStringExtra("cheshen");
		if(StringUtil.isEmpty(mCheShenId)) {
			mCheShenId = "";
		}
		
		mLevelId = getIntent().getStringExtra("brand");
		if(StringUtil.isEmpty(mLevelId)) {
			mLevelId = "";
		}
		
		mCountryId = getIntent().getStringExtra("country");
		if(StringUtil.isEmpty(mCountryId)) {
			mCountryId = "";
		}
		
		mFromAll = getIntent().getBooleanExtra("all", false);
		
		mContext = this;
		
		mAutoList = new ArrayList<AutoBuyListItem.AutoListItem>();
		
		AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
		// The same argument layout is repeated in every request in this class, so a change to it
		// must be made at each call.
		AutoBuyListController.getInstance().requestCarList("-1", mPriceId, 
				mCheShenId, mLevelId, mCountryId, "", "", "", "", "", "", "", "", 
				String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler, REQUEST_TAG);
	}
	
	/**
	 * The retry after a network error reloads the current page with the current filters.
	 */
	@Override
	protected void performNetErrorClick() {
		AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
		AutoBuyListController.getInstance().requestCarList("-1", mPriceId, 
				mCheShenId, mLevelId, mCountryId, "", "", "", "", "", "", "", "", 
				String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler, REQUEST_TAG);
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// The position includes list header views. For example, with one header, position 1
			// maps to mAutoList index 0.
			AutoBuyListItem.AutoListItem autoListItem = mAutoList.get(pos - mListView.getHeaderViewsCount());
			IntentUtils.intentToAutoBuyDetailAct(mContext, autoListItem.getId());
			StatisticsUtils.addEvents("auto_bc_condition_met_car_list_click");
		}	
	};
	
	/**
	 * Used for loads that replace the whole list; it is built with this activity.
	 */
	protected LoadingResponseHandler<AutoBuyListParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoBuyListParser>(this) {
		public void onSuccessPostExecute(AutoBuyListParser response) {
			handleSuccessPostExecute(response);
		}
	};
	
	/**
	 * Used for pull-to-refresh and load-more, where the list's own header and footer show
	 * progress.
	 */
	protected BaseResponseHandler<AutoBuyListParser> mResponseHandler = new BaseResponseHandler<AutoBuyListParser>() {
		public void onSuccessPostExecute(AutoBuyListParser response) {
			handleSuccessPostExecute(response);
		}

		@Override
		public void onCompleteExcute() {
			mListView.onRefreshComplete();
			// A short later page means nothing remains, so the footer is removed. For example,
			// page 2 with 17 items in total is less than 20.
			if(page > 1 && mAutoList.size() < (page * pageSize)) {
				mListView.removeAutoFooterView();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Stepping back a failed later page lets the next scroll ask for the same page again.
			// A page-1 failure leaves the counter at 1.
			if(page > 1) {
				mListView.onRefreshComplete();
				page--;
			}
		}
		
	};
	
	/**
	 * On page 1 the results replace the list; on later pages they are appended.
	 */
	private void handleSuccessPostExecute(AutoBuyListParser response) {
		
		if (page == 1) {
			mAutoList.clear();
			// The footer is dropped on each fresh first page and is added back below only when
			// that page came back full.
			mListView.removeAutoFooterView();
		}
		List<AutoBuyListItem.AutoListItem> offerList = response.getAutoBuyListItem().getAutoList();
		if(offerList != null && offerList.size() > 0) {
			mAutoList.addAll(offerList);
			if (page == 1) {
				setEmptyViewShow(false);
				// For example, 10 items on page 1 add the footer, while 7 items leave it off.
				if (mAutoList.size() >= (page * pageSize)) {
					mListView.addAutoFooterView();
				}
			}
		} else {
			// An empty later page leaves the existing items and the list view as they are.
			if (page == 1) {
				setEmptyViewShow(true);
			}
		}
		mAutoBuyListAdapter.notifyDataSetChanged();
		if (page == 1) {
			// Jumps back to the top after a fresh first page.
			mListView.setSelection(0);
		}
	}
	
	private void setEmptyViewShow(boolean isShow) {
		mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}
	
	private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

		@Override
		public void onNetRefresh() {
			// Like filter changes, this request cancels earlier ones by tag.
			page = 1;
			AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
			AutoBuyListController.getInstance().requestCarList("-1", mPriceId, 
					mCheShenId, mLevelId, mCountryId, "", "", "", "", "", "", "", "", 
					String.valueOf(page), String.valueOf(pageSize), mResponseHandler, REQUEST_TAG);	
		}

		@Override
		public void onNetError() {
			mListView.onRefreshComplete();
		}

	};
	
	private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

		@Override
		protected void onNetScrollLoadMore(View mView) {
			// a full last page means more items may be available
			if(mAutoList.size() >= page * pageSize) {
				// The counter moves before the request; the plain handler's error hook moves it
				// back if the request fails.
				page++;
				AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
				AutoBuyListController.getInstance().requestCarList("-1", mPriceId, 
						mCheShenId, mLevelId, mCountryId, "", "", "", "", "", "", "", "", 
						String.valueOf(page), String.valueOf(pageSize), mResponseHandler, REQUEST_TAG);
			}
		}

		@Override
		protected void onNetError(View mView) {
			mListView.onRefreshComplete();
		}

	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.price:
				showPricePopupWindow();
				StatisticsUtils.addEvents("auto_bc_condition_met_price_click");
				break;
			case R.id.brand:
				showLevelPopupWindow();
				StatisticsUtils.addEvents("auto_bc_condition_met_shape_click");
				break;
			case R.id.filter:
				switchToAutoAllFilter();
				StatisticsUtils.addEvents("auto_bc_condition_met_more_click");
				break;
			// A tap on the mask closes the dropdown without applying anything.
			case R.id.mask:
				dismiss();
				break;
			default:
				
				break;
			}	
		}
			
	};
	
	/**
	 * Choosing an option in the shared radio view applies it at once through filter().
	 */
	private View.OnClickListener mOnFilterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			filter();
		}
		
	};
	
	/**
	 * The slide-in runs only when the dropdown is closed. If the body-type list is open, the price
	 * list simply replaces it, and a second tap on price does nothing.
	 */
	private void showPricePopupWindow(){
		if(!mPriceShown && !mLevelShown) {
			mMask.setVisibility(View.VISIBLE);
			mFilterPopupLayout.setVisibility(View.VISIBLE);
			// This moves from one own height above to the resting place, so the panel slides down.
			TranslateAnimation trans = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, -1, 
					Animation.RELATIVE_TO_SELF, 0);
			trans.setDuration(300);
			mFilterPopupLayout.setAnimation(trans);
		}
		
		if(!mPriceShown) {
			mFilterView.setAutoFilterItem(mPriceList);
			String priceId = mPriceId;
			if(StringUtil.isEmpty(priceId)) {
				// An empty stored id selects the "any" item, whose id is "-1".
				priceId = "-1";
			}
			mFilterView.setValue(priceId);
			mPriceShown = true;
			mLevelShown = false;
		}
		
		
	}
	
	/**
	 * Mirrors showPricePopupWindow for the body-type list: it slides in only when closed, swaps
	 * lists if price is open, and does nothing if already shown.
	 */
	private void showLevelPopupWindow() {
		if(!mPriceShown && !mLevelShown) {
			mMask.setVisibility(View.VISIBLE);
			mFilterPopupLayout.setVisibility(View.VISIBLE);
			TranslateAnimation trans = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, -1, 
					Animation.RELATIVE_TO_SELF, 0);
			trans.setDuration(300);
			mFilterPopupLayout.setAnimation(trans);
		}
		
		if(!mLevelShown) {
			mFilterView.setAutoFilterItem(mCheShenList);
			String cheshenId = mCheShenId;
			if(StringUtil.isEmpty(cheshenId)) {
				cheshenId = "-1";
			}
			mFilterView.setValue(cheshenId);
			mPriceShown = false;
			mLevelShown = true;
		}
	}
	
	/**
	 * Hides the mask and slides the panel back up, then resets the radio view and clears both
	 * flags, so the next open animates again.
	 */
	private void dismiss() {
		mMask.setVisibility(View.GONE);
		mFilterPopupLayout.setVisibility(View.INVISIBLE);
		
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, -1);
		trans.setDuration(300);
		mFilterPopupLayout.setAnimation(trans);
		mFilterView.reset();
		mPriceShown = false;
		mLevelShown = false;
	}
	
	
	/**
	 * The flags are exclusive, so at most one branch applies the tapped value.
	 */
	private void filter() {
		String value = mFilterView.getValue();
		if(mPriceShown) {
			mPriceShown = false;
			StatisticsUtils.addEvents("auto_bc_condition_met_price_list_click");
			// The same choice, or "-1" while the stored id is "", changes nothing, so no request
			// is sent.
			if(mPriceId.equals(value) || 
					("-1".equals(value) && "".equals(mPriceId))) {
				// Choosing "any" when no price was set still highlights the button, though its
				// text is left unchanged.
				if("-1".equals(value) && "".equals(mPriceId)) {
					mPrice.setBackgroundResource(R.drawable.orange_radius_border);
					mPrice.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
				}
				dismiss();
				return ;
			} else {
				// dismiss() clears mLevelShown, so the body-type block below is skipped after a
				// price change.
				dismiss();
				setPrice(value);
				
				page = 1;

				AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
				AutoBuyListController.getInstance().requestCarList("-1", mPriceId, 
						mCheShenId, mLevelId, mCountryId, "", "", "", "", "", "", "", "", 
						String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler, REQUEST_TAG);
			}	
		} 
		
		if(mLevelShown) {
			mLevelShown = false;
			StatisticsUtils.addEvents("auto_bc_condition_met_shape_list_click");
			if(mCheShenId.equals(value) || 
					("-1".equals(value) && "".equals(mCheShenId))) {
				
				if("-1".equals(value) && "".equals(mCheShenId)) {
					mLevel.setBackgroundResource(R.drawable.orange_radius_border);
					mLevel.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
				}
				dismiss();
				return ;
			} else {
				dismiss();
				setLevel(value);
				
				page = 1;

				AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
				AutoBuyListController.getInstance().requestCarList("-1", mPriceId, 
						mCheShenId, mLevelId, mCountryId, "", "", "", "", "", "", "", "", 
						String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler, REQUEST_TAG);
			}	
		}
		
	}
	
	/**
	 * The label is looked up before "-1" is turned into "", so choosing "any" shows the "any
	 * price" text while later requests send "".
	 */
	private void setPrice(String value) {
		mPriceId = value;
		mPrice.setBackgroundResource(R.drawable.orange_radius_border);
		mPrice.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
		mPrice.setText(mPriceMap.get(mPriceId));
		if("-1".equals(mPriceId)) {
			mPriceId = "";
		}
	}
	
	/**
	 * Same as setPrice for body type: the label for "-1" is shown, then the stored id becomes "".
	 */
	private void setLevel(String value) {
		mCheShenId = value;
		mLevel.setBackgroundResource(R.drawable.orange_radius_border);
		mLevel.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.yellow));
		mLevel.setText(mCheShenMap.get(mCheShenId));
		if("-1".equals(mCheShenId)) {
			mCheShenId = "";
		}
	}
	
	/**
	 * Closes any open dropdown, then packs the four current filters into one item.
	 */
	private void switchToAutoAllFilter() {
		if(mPriceShown || mLevelShown) {
			dismiss();
		}
		AutoListFilterItem.FilterItem filterItem = new AutoListFilterItem.FilterItem();
		filterItem.setPrice(mPriceId);
		filterItem.setCheshen(mCheShenId);
		filterItem.setLevel(mLevelId);
		filterItem.setCountry(mCountryId);
		// When opened from the full filter screen, the filters go back to it as this screen's
		// result. Otherwise that screen is opened and its result arrives in onActivityResult.
		if(mFromAll) {
			Intent data = new Intent();
			data.putExtra("filter", filterItem);
			setResult(RESULT_OK, data);
			finish();
		} else {
			IntentUtils.intentToAutoAllFilterAct(this, filterItem, AUTO_ALL_FILTER);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case AUTO_ALL_FILTER:
				String priceId = data.getStringExtra("price");
				// A missing price or body type becomes "-1", so setPrice and setLevel show the
				// "any" label and store "".
				if(StringUtil.isEmpty(priceId)) {
					priceId = "-1";
				}
				setPrice(priceId);
				
				String cheshenId = data.getStringExtra("cheshen");
				if(StringUtil.isEmpty(cheshenId)) {
					cheshenId = "-1";
				}
				setLevel(cheshenId);
				
				// Brand and country are stored as returned, without the empty-string step used in
				// initData.
				mLevelId = data.getStringExtra("brand");
				mCountryId = data.getStringExtra("country");
				
				page = 1;

				AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
				// The result restarts at page 1 with the loading handler, like a dropdown change.
				AutoBuyListController.getInstance().requestCarList("-1", mPriceId, 
						mCheShenId, mLevelId, mCountryId, "", "", "", "", "", "", "", "", 
						String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler, REQUEST_TAG);
				
				break;
			}
		}
	}
	
	@Override
	public void finish() {
		// The back event is logged on every finish, including the result path in
		// switchToAutoAllFilter.
		super.finish();
		StatisticsUtils.addEvents("auto_bc_condition_met_back");
	}
	
}
