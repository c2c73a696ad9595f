/*
 * Bottom popup that shows a grid of price items and hands the tapped one to a listener, logging a
 * statistics event on close and on each tap. setPrice must first be given a non-empty list,
 * because taps and setPriceItem both read mPriceList and the adapter that setPrice creates.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.galvevio.auto.adapter.PriceAdapter;
import cn.com.galvevio.auto.data.AutoItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.StatisticsUtils;

import java.util.List;

public class PricePopupWindow extends CustomPopupWindow {

	private ImageView quit;
	private GridView  mPriceGridView;
	
	
	private PriceAdapter   mPriceAdapter;
	/**
	 * The same list the adapter shows; the grid position is used as an index into it.
	 */
	private	List<AutoItem.PriceItem> mPriceList;
	
	

	private OnPriceItemClickListener mOnPriceItemClickListener;
	
	
	public PricePopupWindow(Context context) {
		super(context);
	}

	@Override
	protected View getRootView() {
		return  LayoutInflater.from(mContext).inflate(R.layout.price_popup_window, null);
	}

	@Override
	protected void setWindowLayoutParam() {
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		quit 		  = (ImageView) contentView.findViewById(R.id.popup_quit);
		mPriceGridView = (GridView)contentView.findViewById(R.id.price_grid_view);

	}

	@Override
	protected void setListener() {
		
		quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				StatisticsUtils.addEvents("auto_wss_car_packcard_close");
			}
		});
		
		mPriceGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap closes the popup only when a listener is set, and the click event is
				// logged either way.
				if(null != mOnPriceItemClickListener){
					mOnPriceItemClickListener.onPriceItemClick(mPriceList.get(position));
					dismiss();
				}
				StatisticsUtils.addEvents("auto_wss_car_packcard_click");

			}
		});
		
	}
	
	
	public void setPrice(List<AutoItem.PriceItem> price){
		// Null or empty input keeps the previous list and adapter.
		if(null != price && price.size() > 0){
			mPriceList = price;
			mPriceAdapter = new PriceAdapter(mContext, price);
			mPriceGridView.setAdapter(mPriceAdapter);
		}
	}
	
	
	public void setPriceItem(AutoItem.PriceItem price){

		// indexOf matches by the item's equals, and an item not in the list passes -1 to the
		// adapter.
		mPriceAdapter.setSelection(mPriceList.indexOf(price));
	}
	
	
	public void setOnPriceItemClickListener(OnPriceItemClickListener l) {
		mOnPriceItemClickListener = l;
	}
	
	public interface OnPriceItemClickListener {
		public void onPriceItemClick(AutoItem.PriceItem price);
	}

}
