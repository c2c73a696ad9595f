/*
 * Runs a three-step picker popup where the user chooses a car brand, then a sub-brand of it, then
 * a car model, with each step's rows fetched from a controller and shown in a list. Clicking a row
 * stores the choice in a shared PreviewOrderMode, reports it to the ItemClickListener, and
 * advances currentSelect, which loads the next step's list. The back button moves one step back
 * and reloads that level. Stepping below the brand level or past the model level closes the popup.
 * Replies to superseded requests are dropped by comparing their sequence number with requestSeq.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.BookingAutoSelectAdapter;
import cn.com.galvevio.auto.controller.AutoTypeController;
import cn.com.galvevio.auto.controller.BrandController;
import cn.com.galvevio.auto.controller.SubBrandController;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.data.AutoBrandSelectItem;
import cn.com.galvevio.auto.data.BookingAutoItem;
import cn.com.galvevio.auto.model.PreviewOrderMode;
import cn.com.galvevio.auto.parser.BookingAutoParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.FirstLetterUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.xutils.LogUtils;
import cn.com.galvevio.view.popup.PopupWindows;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class BookingAutoSelectPopupWindow extends PopupWindows implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tvTitle;
	private Button btnCancle;
	private ImageView btnBack;
	private ListView mAutoListView;
	private StickyListHeadersListView mBrandListView;

	/**
	 * Replaced by a new adapter every time a list is shown, because autoBrandList may point to a
	 * different list object after a reply.
	 */
	private BookingAutoSelectAdapter adapter;
	
	/**
	 * Rows of the current step. onItemClick reads them by click position, so this must be the list
	 * wrapped by the visible adapter. It is reassigned by sortList and showEmptyList, not only
	 * edited in place.
	 */
	private List<AutoBrandSelectItem> autoBrandList;
	
	/**
	 * The selection being built. Choosing a level clears all levels below it, and the same object
	 * is passed to the listener after every click.
	 */
	private PreviewOrderMode selectedInfo;
	
	/**
	 * Holds SELECT_BEGIN through SELECT_END; 0 and 4 mean the popup should close.
	 */
	private int currentSelect;//当前进入流程步骤

	private static final int LIST_VIEW_BRAND = 1;
	private static final int LIST_VIEW_AUTO = 2;
	
	/**
	 * Set when a row is clicked and cleared only when the next list is shown, so clicks made while
	 * a request is pending are ignored.
	 */
	private boolean itemClickLock = false;

	/**
	 * Raised by each list request. A reply whose number is no longer the latest is ignored.
	 */
	private int requestSeq = 0;
	
	/**
	 * Ordered so that ++ and -- on currentSelect move forward and back one level.
	 */
	private static final int SELECT_BEGIN = 0;
	private static final int SELECT_BRAND = 1;
	private static final int SELECT_SUB_BRAND = 2;
	private static final int SELECT_AUTO = 3;
	private static final int SELECT_END = 4;

	public BookingAutoSelectPopupWindow(Context context) {
		super(context);
	}

	@Override
	protected View getRootViewLayout() {

		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_booking_select_auto, null);

		// On the first call the views are not inflated yet, so initData skips binding the adapter;
		// initView binds it right after.
		initData();
		initView(mView);
		return mView;
	}

	private void initData() {
		currentSelect = SELECT_BRAND;
		
		if(selectedInfo == null){
			selectedInfo = new PreviewOrderMode();
		}
	  autoBrandList =new ArrayList<AutoBrandSelectItem>();
		// The list is empty here, so sorting it only gives the adapter a starting list.
		autoBrandList = FirstLetterUtils.getInstance().sortList(autoBrandList);
		adapter = new BookingAutoSelectAdapter(mContext, autoBrandList);
		// True on later shows, where this binds an empty adapter so the previous step's rows are
		// not visible while the first request is pending.
		if (mBrandListView != null) {
			mBrandListView.setAdapter(adapter);
			mAutoListView.setAdapter(adapter);
		}
	}

	private void initView(View mView) {
		tvTitle = (TextView) mView.findViewById(R.id.tv_title);
		btnBack = (ImageView) mView.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnCancle = (Button) mView.findViewById(R.id.btn_cancle);
		btnCancle.setOnClickListener(this);
		mBrandListView = (StickyListHeadersListView) mView
				.findViewById(R.id.lv_brand);
		mBrandListView.setAdapter(adapter);
		mBrandListView.setOnItemClickListener(this);
		mAutoListView = (ListView) mView.findViewById(R.id.lv_auto);
		mAutoListView.setAdapter(adapter);
		mAutoListView.setOnItemClickListener(this);
	}

	@Override
	protected void setWindowLayoutParam() {
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mWindow.setAnimationStyle(R.style.popup_window_anim_style);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(!itemClickLock){
			AutoBrandSelectItem clickItem=autoBrandList.get(position);
			
			switch (currentSelect) {
			// Each level overwrites its own id and name and clears every level below it, because
			// those belonged to the previous parent.
			case SELECT_BRAND:
				//品牌选择
				itemClickLock = true;
				selectedInfo.setBrandId(clickItem.getId());
				selectedInfo.setBrandName(clickItem.getText());
				selectedInfo.setSubBrandId(null);
				selectedInfo.setSubBrandName(null);
				selectedInfo.setCarId(null);
				selectedInfo.setCarName(null);
				StatisticsUtils.addEvents("auto_wss_ksyy_car_brand_click");
				break;
			case SELECT_SUB_BRAND:
				//子品牌选择
				itemClickLock = true;
				selectedInfo.setSubBrandId(clickItem.getId());
				selectedInfo.setSubBrandName(clickItem.getText());
				selectedInfo.setCarId(null);
				selectedInfo.setCarName(null);
				StatisticsUtils.addEvents("auto_wss_ksyy_car_subbrand_click");
				break;
			case SELECT_AUTO:
				//车款选择
				itemClickLock = true;
				selectedInfo.setCarId(clickItem.getId());
				selectedInfo.setCarName(clickItem.getText());
				StatisticsUtils.addEvents("auto_wss_ksyy_car_peizhi_click");
				break;
			default:
				break;
			}
			// The listener runs before the step advances, so it sees the choice just made.
			if(listener!=null){
				listener.itemClick(selectedInfo);
			}
			// For example, picking a model at SELECT_AUTO (3) gives 4, which dismisses the popup;
			// picking a brand (1) gives 2 and requests its sub-brands.
			setSelectItem(++currentSelect);
		}
	}


	public void showAtLocation(View parent, int gravity, int x, int y,PreviewOrderMode previewOrderMode) {
		preShow();
		mWindow.showAtLocation(parent, gravity, x, y);
		// Resets the step to brand on every show but keeps the earlier selectedInfo unless it is
		// still null.
		initData();
		// If the caller's order already has a car, that object becomes the selection and is edited
		// in place from now on. The picker opens on the model list, using its sub-brand id.
		if(previewOrderMode!=null&&!TextUtils.isEmpty(previewOrderMode.getCarId())){
			selectedInfo=previewOrderMode;
			currentSelect=SELECT_AUTO;
		}
		setSelectItem(currentSelect);

	}

	private void setSelectItem(int current) {
		switch (current) {
		// Back from the brand step reaches 0; picking a model reaches 4.
		case SELECT_BEGIN:
		case SELECT_END:
			dismiss();
			break;
		case SELECT_BRAND:
			tvTitle.setText(mContext.getResources().getString(
					R.string.booking_please_select_brand));
			requestBrand();
			break;
		case SELECT_SUB_BRAND:
			tvTitle.setText(mContext.getResources().getString(
					R.string.booking_please_select_sub_brand));
			requestSubBrand();
			break;

		case SELECT_AUTO:
			tvTitle.setText(mContext.getResources().getString(
					R.string.booking_please_select_auto));
			requestAuto();
			break;

		default:
			break;
		}
	}

	private void requestBrand() {
		// Captured by the callbacks below, so only the most recent request may change the list.
		final int seq = ++requestSeq;
		BrandController.getInstance().requestBrand(
				new ResponseListener<BookingAutoParser>() {

					@Override
					public void onSuccessPostExecute(BookingAutoParser model) {
						if (seq != requestSeq) {
							return;
						}
						List<BookingAutoItem> brandList = model.getBrandList();
						// A null list leaves the previous rows in place; they are still sorted and
						// shown.
						if (brandList != null) {
							autoBrandList.clear();
							for (BookingAutoItem item : brandList) {
								autoBrandList.add(new AutoBrandSelectItem(item.getId(), item.getText()));
							}
						}
						// sortList's result is reassigned, so the field may now hold a different
						// list than the adapter built earlier.
						autoBrandList = FirstLetterUtils.getInstance().sortList(autoBrandList);
						showListView(LIST_VIEW_BRAND);
					}

					@Override
					public void onPreExcute() {

					}

					@Override
					public void onFailurePostExecute(String errMsg) {
						if (seq == requestSeq) {
							showEmptyList(LIST_VIEW_BRAND);
						}
					}

					@Override
					public void onErrorResponse(VolleyError errMsg) {
						if (seq == requestSeq) {
							showEmptyList(LIST_VIEW_BRAND);
						}
					}

					@Override
					public void onCompleteExcute() {

					}

				});
	}

	protected void showListView(int type) {
		// A fresh adapter is built over the current list, because the old one may wrap a list that
		// autoBrandList no longer points to.
		adapter = new BookingAutoSelectAdapter(mContext, autoBrandList);
		// Brands use the sticky-header list; sub-brands and models share the plain list.
		if (type == LIST_VIEW_BRAND) {
			mBrandListView.setVisibility(View.VISIBLE);
			mAutoListView.setVisibility(View.GONE);
			mBrandListView.setAdapter(adapter);
		} else if (type == LIST_VIEW_AUTO) {
			mBrandListView.setVisibility(View.GONE);
			mAutoListView.setVisibility(View.VISIBLE);
			mAutoListView.setAdapter(adapter);
		} 
		// Unlocks row clicks now that a list for the current step is on screen.
		itemClickLock =false;
	}

	private void showEmptyList(int type) {
		// A new list is created instead of clearing the old one, so the old adapter's data is left
		// as it was until the new adapter replaces it.
		autoBrandList = new ArrayList<AutoBrandSelectItem>();
		showListView(type);
	}

	private void requestSubBrand() {
		// The number is raised even when there is no brand id and no request is sent. Any reply
		// still pending is then dropped, and the current rows stay.
		final int seq = ++requestSeq;
		if(selectedInfo.getBrandId()!=null){
			SubBrandController.getInstance().requestSubBrand(selectedInfo.getBrandId(),
					new ResponseListener<BookingAutoParser>() {
	
						@Override
						public void onSuccessPostExecute(BookingAutoParser model) {
							if (seq != requestSeq) {
								return;
							}
							LogUtils.i(String.valueOf(model.getBrandList()));
							List<BookingAutoItem> brandList = model.getBrandList();
							if (brandList != null) {
								autoBrandList.clear();
								for (BookingAutoItem item : brandList) {
									autoBrandList.add(new AutoBrandSelectItem(item.getId(), item.getText()));
								}
							}
							autoBrandList = FirstLetterUtils.getInstance().sortList(autoBrandList);
							showListView(LIST_VIEW_AUTO);
						}
	
						@Override
						public void onPreExcute() {
	
						}
	
						@Override
						public void onFailurePostExecute(String errMsg) {
							if (seq == requestSeq) {
								showEmptyList(LIST_VIEW_AUTO);
							}
						}
	
						@Override
						public void onErrorResponse(VolleyError errMsg) {
							if (seq == requestSeq) {
								showEmptyList(LIST_VIEW_AUTO);
							}
						}
	
						@Override
						public void onCompleteExcute() {
	
						}
					});
		}
	}

	private void requestAuto() {
		// As with sub-brands, the sequence number is raised before the id check, and a missing
		// sub-brand id sends nothing.
		final int seq = ++requestSeq;
		if(selectedInfo.getSubBrandId()!=null){
			AutoTypeController.getInstance().requestAutoType(selectedInfo.getSubBrandId(),
					new ResponseListener<BookingAutoParser>() {
	
						@Override
						public void onSuccessPostExecute(BookingAutoParser model) {
							if (seq != requestSeq) {
								return;
							}
							LogUtils.i(String.valueOf(model.getBrandList()));
							List<BookingAutoItem> brandList = model.getBrandList();
							if (brandList != null) {
								autoBrandList.clear();
								for (BookingAutoItem item : brandList) {
									autoBrandList.add(new AutoBrandSelectItem(item.getId(), item.getText()));
								}
							}
							autoBrandList = FirstLetterUtils.getInstance().sortList(autoBrandList);
							showListView(LIST_VIEW_AUTO);
						}
	
						@Override
						public void onPreExcute() {
	
						}
	
						@Override
						public void onFailurePostExecute(String errMsg) {
							if (seq == requestSeq) {
								showEmptyList(LIST_VIEW_AUTO);
							}
						}
	
						@Override
						public void onErrorResponse(VolleyError errMsg) {
							if (seq == requestSeq) {
								showEmptyList(LIST_VIEW_AUTO);
							}
						}
	
						@Override
						public void onCompleteExcute() {
	
						}
	
					});
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private ItemClickListener listener;
	
	public void setItemClickListener(ItemClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			dismiss();
			StatisticsUtils.addEvents("auto_wss_ksyy_car_cancel");
			break;
		case R.id.btn_back:
			// Going back from sub-brand (2) to brand (1) reloads brands; from brand (1) it reaches
			// 0 and dismisses. The stored selection is not cleared.
			setSelectItem(--currentSelect);
			break;
		default:
			break;
		}
	}
	/**
	 * Called once per picked row with the shared selection object, including the final model pick
	 * that closes the popup.
	 */
	public interface ItemClickListener{
		void itemClick(PreviewOrderMode previewOrderMode);
	}
}
