/*
 * Loan city picker that loads provinces through LoanProvinceListController into the inherited
 * response handler and reports to the base class that it has no location city.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;

import cn.com.galvevio.auto.controller.LoanProvinceListController;

public class MortgageLoanCityPopupWindow extends LoanCityPopupWindow {

	public MortgageLoanCityPopupWindow(Context context) {
		super(context);
	}
	
	@Override
	protected void requestProvinceList() {
		LoanProvinceListController.getInstance().requestProvinceList(mResponseHandler);
	}
	
	@Override
	protected boolean hasLocationCity() {
		return false;
	}

}
