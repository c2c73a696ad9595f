/*
 * Fills the shared list popup with price ranges taken from two resource string arrays, one of
 * labels and one of ids, paired by position. The list is built locally and handed straight to
 * onItemList, so showing the window makes no request.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;

import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.parser.AutoListFilterParser;
import cn.com.galvevio.auto.trial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏弹出选择
 */
public class AutoBuyListFilterPopupWindow extends AutoBuyListPopupWindow {

    public AutoBuyListFilterPopupWindow(Context context) {
        super(context);
    }
    
    private BaseResponseHandler<AutoListFilterParser> mResponseListener = new BaseResponseHandler<AutoListFilterParser>() {
        @Override
        public void onSuccessPostExecute(AutoListFilterParser response) {
            super.onSuccessPostExecute(response);
            onItemList(response.getAutoListFilterItem().getFilterList());
        }
    };
    
    @Override
    protected void getItemList() {
        List<DataItem> itemList = new ArrayList<DataItem>();
        String[] arr = mContext.getResources().getStringArray(R.array.filter_price);
        String[] arrId = mContext.getResources().getStringArray(R.array.filter_price_id);
        int length = arr.length;
        // Pairs arr[i] with arrId[i]; for example, labels {A, B} with ids {x, y} yield items (x,
        // A) and (y, B). The id array must be at least as long as the label array, or the loop
        // throws.
        for(int i=0; i<length; i++){
            DataItem dataItem = new DataItem();
            dataItem.setId(arrId[i]);
            dataItem.setName(arr[i]);
            itemList.add(dataItem);
        }
        
        onItemList(itemList);
    }
}
