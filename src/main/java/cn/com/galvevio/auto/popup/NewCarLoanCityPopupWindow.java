/*
 * Loan city picker that loads provinces through ProvinceListController into the inherited response
 * handler and keeps the rest of the base behavior.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;

import cn.com.galvevio.auto.controller.ProvinceListController;

public class NewCarLoanCityPopupWindow extends LoanCityPopupWindow {

	public NewCarLoanCityPopupWindow(Context context) {
		super(context);
	}

	@Override
	protected void requestProvinceList() {
		ProvinceListController.getInstance().requestProvinceList(mResponseHandler);
	}
	
}
