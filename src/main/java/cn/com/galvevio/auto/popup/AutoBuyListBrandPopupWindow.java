/*
 * Fills the shared list popup with brands: getItemList asks BigBrandController for brand data, and
 * a successful response's brand list goes to onItemList.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;

import cn.com.galvevio.auto.controller.BigBrandController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.parser.BigBrandParser;

/**
 * 品牌
 */
public class AutoBuyListBrandPopupWindow extends AutoBuyListPopupWindow {

    public AutoBuyListBrandPopupWindow(Context context) {
        super(context);
    }
    
    /**
     * Assigned when this class's field initializers run, after the base constructor finishes;
     * getItemList is reached only from preShow, by which time the handler exists.
     */
    private BaseResponseHandler<BigBrandParser> mResponseListener = new BaseResponseHandler<BigBrandParser>() {
        @Override
        public void onSuccessPostExecute(BigBrandParser response) {
            super.onSuccessPostExecute(response);
            onItemList(response.getBigBrandItem().getBrandList());
        }
    };
    
    @Override
    protected void getItemList() {
        BigBrandController.getInstance().requestBrand(mResponseListener);
    }
}
