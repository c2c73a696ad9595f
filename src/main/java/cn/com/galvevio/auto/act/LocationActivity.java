/*
 * Lets the user search for places in the current city and returns the chosen one. Each text change
 * cancels queued controller requests under REQUEST_TAG. Non-empty text then starts a new AMap POI
 * search from page 0, and its results are converted to LocationItem. mLocationList backs the
 * adapter: page 0 results replace it, and later pages, requested by the scroll load-more listener
 * reusing the same query and search objects, are appended. Tapping a row returns that item as the
 * "location" extra with RESULT_OK. A controller response handler can also replace the whole list
 * and drives the network-error view, whose retry re-runs the current text.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.LocationAdapter;
import cn.com.galvevio.auto.controller.LocationController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.LocationItem;
import cn.com.galvevio.auto.dialog.LoadingDialog;
import cn.com.galvevio.auto.entity.CityCode;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.LocationParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定位
 */
public class LocationActivity extends BaseActivity {

	/**
	 * Attached to controller requests so each text change can cancel ones still queued.
	 */
	public static final String REQUEST_TAG = "gaodesearch";//设置并传递Tag作为取消的标签

	private EditText mSearchKey;// 搜索关键词
	private TextView mSearchHint;
	private TextView mSearchBtn;
	private UpFreshListView mSearchList;
	private LocationAdapter mLocationAdapter;
	private List<LocationItem> mLocationList;
	private LoadingDialog mLoadingDialog;
	private PoiSearch mPoiSearch;
	private PoiSearch.Query mQuery;
	/**
	 * Counted from 0 in this class; the number sent to the search is page + 1.
	 */
	private int page = 0;// 查询分页
	private int pageSize = 10;// 查询每页数量

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.location_activity);
		initView();
		initData();
	}

	private void initView() {
		navBarLayout.setVisibility(View.GONE);

		mSearchBtn = (TextView) findViewById(R.id.search_btn);
		mSearchBtn.setText(R.string.cancel);
		mSearchKey = (EditText) findViewById(R.id.search_key);
		mSearchKey.setHint(R.string.location_search);
		mSearchHint = (TextView) findViewById(R.id.search_hint);
		mSearchList = (UpFreshListView) findViewById(R.id.search_list);
		mLocationList = new ArrayList<LocationItem>();
		// The adapter is built on this same list object; onPoiSearched changes it in place and
		// then calls notifyDataSetChanged.
		mLocationAdapter = new LocationAdapter(this, mLocationList);
		mSearchList.setAdapter(mLocationAdapter);

		setListener();
	}

	private void initData() {
		List<CityItem> list = AutoApplication.getAutoApplication()
				.getOpenedCityList();
		CityItem city = AutoApplication.getAutoApplication().getCurrentCity();
		// Shows the service text of the opened city whose id matches the current city. The current
		// city is dereferenced here and below without a null check, so one must already be set.
		if (list != null && list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (list.get(i).getId().equals(city.getId())) {
					mSearchHint.setText(list.get(i).getService());
					break;
				}
			}
		}
		// The search query is scoped by city code, so a missing code is looked up by city name in
		// the local database; if no match is found, the code stays empty.
		if (StringUtil.isEmpty(city.getCode())) {
			CityCode code = AutoDbUtils.findCityCodeByName(city.getName());
			if (code != null) {
				city.setCode(code.getCode());
			}
		}
	}

	private void setListener() {
		mSearchKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				//每次查询前取消队列中未开始的查询
				LocationController.getInstance().cancelRequestByTag(REQUEST_TAG);
				// Empty text shows the hint and hides the list without searching; any non-empty
				// text starts a fresh search from page 0 on every keystroke.
				String key = arg0.toString();
				if (StringUtil.isEmpty(key)) {
					mSearchHint.setVisibility(View.VISIBLE);
					mSearchList.setVisibility(View.GONE);
				} else {
					doSearchQuery(key);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		mSearchList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// List positions count header rows, so the header count is subtracted to
						// get the index into mLocationList. For example, with one header, a tap at
						// position 3 maps to item 2.
						arg2 = arg2 - mSearchList.getHeaderViewsCount();
						Intent data = new Intent();
						// The cast compiles for any LocationItem, but fails at runtime if the item
						// is not Serializable.
						data.putExtra("location", (Serializable) mLocationList.get(arg2));
						LocationActivity.this.setResult(RESULT_OK, data);
						LocationActivity.this.finish();
					}
				});
		mSearchList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Touching the list hides the keyboard if the search box has it; returning false
				// lets the list still scroll and handle clicks.
				if (imm.isActive(mSearchKey)) {
					mSearchList.requestFocus();
					imm.hideSoftInputFromWindow(
							mSearchList.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					imm.restartInput(mSearchKey);
				}
				return false;
			}
		});
		mSearchList.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
		mSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LocationActivity.this.finish();
				StatisticsUtils.addEvents("auto_wss_addr_cancel");
			}
		});
	}

	private void requestGaodesearch(String key) {
		LocationController.getInstance().requestGaodesearch(key, mBaseResponseHandler, REQUEST_TAG);
	}

	private BaseResponseHandler<LocationParser> mBaseResponseHandler = new BaseResponseHandler<LocationParser>() {

		@Override
		public void onSuccessPostExecute(LocationParser response) {
			// Controller results replace the whole list, while an empty or missing list shows the
			// hint instead.
			List<LocationItem> list = response.getLocationList();
			if (list != null && list.size() > 0) {
				mSearchHint.setVisibility(View.GONE);
				mSearchList.setVisibility(View.VISIBLE);
				// The same list object is handed to the adapter below, so the field and the
				// adapter keep sharing one list.
				mLocationList = list;
				if (mLocationAdapter == null) {
					mLocationAdapter = new LocationAdapter(
							LocationActivity.this, list);
					mSearchList.setAdapter(mLocationAdapter);
				} else {
					mLocationAdapter.setLocationList(list);
					mLocationAdapter.notifyDataSetChanged();
				}
			} else {
				mSearchHint.setVisibility(View.VISIBLE);
				mSearchList.setVisibility(View.GONE);
			}
			StatisticsUtils.addEvents("auto_wss_addr_search");
		}

		@Override
		public void onFailurePostExecute(String msg) {
			mSearchHint.setVisibility(View.VISIBLE);
			mSearchList.setVisibility(View.GONE);
		}

		@Override
		public void onCompleteExcute() {
			// Completion clears the network-error view and an error response shows it; a tap on
			// that view calls performNetErrorClick.
			setNetError(false);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			setNetError(true);
		};
	};

	@Override
	protected void performNetErrorClick() {
		// A retry re-runs whatever text is in the box, starting again from page 0.
		String key = mSearchKey.getText().toString();
		if (StringUtil.isEmpty(key)) {
			mSearchHint.setVisibility(View.VISIBLE);
			mSearchList.setVisibility(View.GONE);
		} else {
			doSearchQuery(key);
		}
	}

	protected void doSearchQuery(String key) {
		page = 0;
		// Each search builds a new query from the key, an empty type and the current city's code;
		// with setCityLimit(true) results stay within that city.
		mQuery = new PoiSearch.Query(key, "", AutoApplication.getAutoApplication().getCurrentCity().getCode());
		mQuery.setPageSize(pageSize);
		// page counts from 0 here; the search jar counts from 1.
		mQuery.setPageNum(page + 1);
		mQuery.setCityLimit(true);

		mPoiSearch = new PoiSearch(this, mQuery);
		mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);
		mPoiSearch.searchPOIAsyn();
	}

	private PoiSearch.OnPoiSearchListener mOnPoiSearchListener = new PoiSearch.OnPoiSearchListener() {

		@Override
		public void onPoiItemSearched(PoiItem arg0, int arg1) {

		}

		@Override
		public void onPoiSearched(PoiResult result, int rcode) {
			// Results arriving after the box has been cleared are dropped, so they cannot cover
			// the hint.
			if (!StringUtil.isEmpty(mSearchKey.getText().toString())) {
				// Page 0 starts a new result set; later pages are appended to what is already
				// shown.
				if (page == 0) {
					mLocationList.clear();
				}
				List<LocationItem> list = new ArrayList<LocationItem>();
				// Only rcode 1000 produces items; any other code is handled like an empty result.
				if (rcode == 1000) {
					if (result != null && result.getQuery() != null) {// 搜索poi的结果
						if (result.getPois() != null && result.getPois().size() > 0) {// 是否搜索到poi条目
							List<PoiItem> poiItems = result.getPois();
							int size = poiItems.size();
							for (int i = 0; i < size; i++) {
								LocationItem item = new LocationItem();
								item.setName(poiItems.get(i).getTitle());
								// The type column falls back to the type description when the
								// snippet is empty.
								item.setType(StringUtil.isEmpty(poiItems.get(i).getSnippet()) ? poiItems.get(i).getTypeDes() : poiItems.get(i).getSnippet());
								// Stored as "longitude,latitude"; for example, longitude 116.4 and
								// latitude 39.9 become "116.4,39.9".
								item.setLocation(poiItems.get(i).getLatLonPoint().getLongitude() + "," + poiItems.get(i).getLatLonPoint().getLatitude());
								list.add(item);
							}
						}
					}
				}
				if (list != null && list.size() > 0) {
					mLocationList.addAll(list);
					if (page == 0) {
						mSearchHint.setVisibility(View.GONE);
						mSearchList.setVisibility(View.VISIBLE);
						// A full page suggests more results may exist. With pageSize 10, 10 items
						// keep the load-more footer, while 7 items remove it.
						if (mLocationList.size() >= (page + 1) * pageSize) {// 是否还存在下一页
							mSearchList.addAutoFooterView();
						} else {
							mSearchList.removeAutoFooterView();
						}
					} else {
						mSearchList.onRefreshComplete();
						// Later pages use the same test on the running total; on page 1, fewer
						// than 20 items in total ends paging.
						if (mLocationList.size() < (page + 1) * pageSize) {// 是否还存在下一页
							mSearchList.removeAutoFooterView();
						}
					}
					mLocationAdapter.notifyDataSetChanged();
					if (page == 0) {
						// Each new search scrolls back to the top.
						mSearchList.setSelection(0);
					}
				} else {
					// An empty later page leaves the shown list as it is, and ends paging.
					if (page == 0) {
						// An empty first page shows the hint instead of an empty list.
						mSearchHint.setVisibility(View.VISIBLE);
						mSearchList.setVisibility(View.GONE);
					} else {
						mSearchList.onRefreshComplete();
						mSearchList.removeAutoFooterView();
					}
				}
			}
		}
	};

	private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
		@Override
		protected void onNetScrollLoadMore(View parent) {
			// Loads the next page only after a full page, using the same test as onPoiSearched. On
			// an empty list 0 < 10, so nothing happens, which also keeps mQuery, null before the
			// first search, from being used. page is increased before the request, so the callback
			// appends instead of clearing.
			if (mLocationList.size() >= (page + 1) * pageSize) {// 是否还存在下一页
				page++;
				mQuery.setPageNum(page + 1);
				mPoiSearch.searchPOIAsyn();
			}
		}

		@Override
		protected void onNetError(View parent) {
			// A network error only ends the loading state; page has already been increased.
			mSearchList.onRefreshComplete();
		}
	};
	
}
