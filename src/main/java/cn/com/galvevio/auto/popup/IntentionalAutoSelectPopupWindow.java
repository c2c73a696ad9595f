/*
 * Bottom popup that lists either the sub-brands of a brand or the autos of a sub-brand, and
 * reports the chosen item's id and text. showAtLocation resets the list and adapter, shows the
 * window and asks the matching controller singleton for data. The success callback then swaps in a
 * fresh list and adapter. itemList and adapter are shared by the click handler and the callbacks,
 * and every place that sets them replaces both together. Only the plain auto ListView is used
 * here; the back button and the sticky brand list are hidden.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.IntentionalSelectAdapter;
import cn.com.galvevio.auto.controller.IntentionalAutoController;
import cn.com.galvevio.auto.controller.IntentionalSubBrandController;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.data.IntentionSelectItem;
import cn.com.galvevio.auto.parser.IntentionalSelectParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.xutils.LogUtils;
import cn.com.galvevio.view.popup.PopupWindows;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class IntentionalAutoSelectPopupWindow extends PopupWindows {

	/**
	 * Passed as type to showAtLocation; it picks the sub-brand request, and id is then read as a
	 * brand id.
	 */
	public static final int SELECT_SUB_BRAND = 1;
	
	/**
	 * Picks the auto request, and id is then read as a sub-brand id.
	 */
	public static final int SELECT_AUTO = 2;
	
	
	private TextView  tvTitle;
	private ImageView btnBack;
	private Button btnCancle;
	
	private StickyListHeadersListView mBrandListView;
	private ListView  mAutoListView;
	
	/**
	 * The rows shown now; onItemClick indexes into it, so it must be the same list the current
	 * adapter holds.
	 */
	private List<IntentionSelectItem> itemList = null;
	private IntentionalSelectAdapter adapter;
	
	private ItemClickListener listener;
	
	public IntentionalAutoSelectPopupWindow(Context context) {
		super(context);
	}

	@Override
	protected View getRootViewLayout() {
		View     contentView;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_booking_select_auto, null);		
		// initData must run before initView, which hands the adapter to the list view, and
		// setClickListener must run after initView because it uses the views found there.
		initData();
		initView(contentView);
		setClickListener();
		return  contentView;
	}
	
	private void setClickListener(){
		btnCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mAutoListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Ignores a click whose position is past the list: on a two-item list, position 3
				// does nothing and the popup stays open.
				if(null != itemList && itemList.size() > position){
					if(null != listener)
						listener.itemClick(itemList.get(position).getId(),itemList.get(position).getText());
					// Any in-range click closes the popup, whether or not a listener is set.
					dismiss();
				}				
			
			}
		});
	}
	
	
	private void initData(){
		itemList = new ArrayList<IntentionSelectItem>();
		adapter = new IntentionalSelectAdapter(mContext, itemList);
	}
	
	private void initView(View contentView){
		tvTitle = (TextView)contentView.findViewById(R.id.tv_title);
		btnBack = (ImageView)contentView.findViewById(R.id.btn_back);
		
		// The same layout also serves a brand picker; here there is no back step, and only the
		// plain list is shown.
		btnBack.setVisibility(View.GONE);
		
		btnCancle = (Button)contentView.findViewById(R.id.btn_cancle);
		
		mBrandListView = (StickyListHeadersListView)contentView.findViewById(R.id.lv_brand);
		mBrandListView.setVisibility(View.GONE);
		
		mAutoListView = (ListView)contentView.findViewById(R.id.lv_auto);
		mAutoListView.setVisibility(View.VISIBLE);
		
		mAutoListView.setAdapter(adapter);

	}
	
	@Override
	protected void setWindowLayoutParam() {
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mWindow.setAnimationStyle(R.style.popup_window_anim_style);
	}
	
	
	/**
	 * 在底部显示，并按类型请求子品牌或车型列表
	 * @param type	SELECT_SUB_BRAND 或 SELECT_AUTO
	 * @param id	品牌或子品牌 Id
	 */
	public void showAtLocation(View parent ,int type,String id) {
		preShow();
		// The previous picker's items go first, so a request that fails lists nothing under the
		// new title.
		itemList = new ArrayList<IntentionSelectItem>();
		adapter = new IntentionalSelectAdapter(mContext, itemList);
		mAutoListView.setAdapter(adapter);
		mWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// The request goes out after the window is shown, so the empty list stays on screen until
		// a reply arrives.
		requestData(type, id);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public void setItemClickListener(ItemClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * Receives the chosen item's id and text just before the popup closes.
	 */
	public static interface ItemClickListener{
		public void itemClick(String Id,String name);
	}
	
	private void requestData(int type,String id){
		// Any other type sets no title and sends no request, so the popup stays open with an empty
		// list.
		if(SELECT_SUB_BRAND == type){
			tvTitle.setText(mContext.getResources().getString(R.string.intentional_select_sub_brand));
			requestSubBrand(id);
		}else if(SELECT_AUTO == type){
			tvTitle.setText(mContext.getResources().getString(R.string.intentional_select_auto));
			requestAuto(id);
		}
	}
	
	
	private void requestSubBrand(String brandId){
		
		// If the reply carries a null item list, the empty list set by showAtLocation stays in
		// place.
		IntentionalSubBrandController.getInstance().requestSubBrand(brandId,new ResponseListener<IntentionalSelectParser>() {

			@Override
			public void onSuccessPostExecute(IntentionalSelectParser response) {
				List<IntentionSelectItem> dataList = response.getSelectItemList();

				// A new list and a new adapter are made together, so the click handler and the
				// adapter use the same list. An empty result empties the list rather than leaving
				// the previous picker's items (the popup is reused for both pickers).
				if(null != dataList){
					itemList = new ArrayList<IntentionSelectItem>();
					itemList.addAll(dataList);
					adapter = new IntentionalSelectAdapter(mContext, itemList);
					mAutoListView.setAdapter(adapter);
				}
			}

			@Override
			public void onPreExcute() {

			}

			// Network errors and failures leave the list empty. Failures are only logged.
			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
			public void onFailurePostExecute(String failureMsg) {
				LogUtils.e(failureMsg);
			}

			@Override
			public void onCompleteExcute() {
				
			}
		});
	}
	
	private void requestAuto(String subBrandId){
		IntentionalAutoController.getInstance().requestAuto(subBrandId,new ResponseListener<IntentionalSelectParser>() {

			@Override
			public void onSuccessPostExecute(IntentionalSelectParser response) {
				List<IntentionSelectItem> dataList = response.getSelectItemList();

				// Same rule as the sub-brand request.
				if(null != dataList){
					itemList = new ArrayList<IntentionSelectItem>();
					itemList.addAll(dataList);
					adapter = new IntentionalSelectAdapter(mContext, itemList);
					mAutoListView.setAdapter(adapter);
				}
			}

			@Override
			public void onPreExcute() {

			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
			public void onFailurePostExecute(String failureMsg) {
				LogUtils.e(failureMsg);
			}

			@Override
			public void onCompleteExcute() {
				
			}
		});
		
	}
}
