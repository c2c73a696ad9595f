/*
 * City picker for loans built on AbsCityPopupWindow, where a selection change only refreshes the
 * province, hot-city or city adapter. requestProvinceList and the onLocationCity, onHotCity and
 * onCity hooks do nothing here and are left to subclasses.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;

public class LoanCityPopupWindow extends AbsCityPopupWindow {

	public LoanCityPopupWindow(Context context) {
		super(context);
	}
	
	@Override
	protected void requestProvinceList() {
		
	}

	@Override
	protected void setHotCitySelected() {
		mProvinceListAdapter.notifyHotCityDataSetChanged();
	}

	@Override
	protected void setProvinceSelected() {
		mProvinceListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setCitySelected() {
		mCityAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onLocationCity() {
		
	}

	@Override
	protected void onHotCity() {
		
	}

	@Override
	protected void onCity() {
	}

}
