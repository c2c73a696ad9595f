/*
 * Lists the cars of one brand, reusing the paging and list handling of AutoBuyListActivity and
 * supplying only the brand filter and the title. The brand comes from the "brand" intent extra.
 * The first page goes through mLoadingResponseHandler and later pages through mResponseHandler,
 * both with the fixed second argument "-1" and the page and pageSize kept by the base class. When
 * the brand arrives without a name, the name is fetched separately, then stored on the item and
 * shown as the title once the lookup succeeds.
 */
package cn.com.galvevio.auto.act;

import cn.com.galvevio.auto.controller.AutoBuyListController;
import cn.com.galvevio.auto.controller.GetAutoNameController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.parser.BigBrandParser;
import cn.com.galvevio.auto.parser.DataItemParser;
import cn.com.galvevio.core.util.StringUtil;

import java.util.List;

public class AutoBigBrandBuyListActivity extends AutoBuyListActivity {

    private DataItem mBrandItem;
    
    private BaseResponseHandler<BigBrandParser> mBigBrandResponseHandler = new BaseResponseHandler<BigBrandParser>() {
        
        @Override
        public void onSuccessPostExecute(BigBrandParser response) {
            super.onSuccessPostExecute(response);
            List<DataItem> list = response.getBigBrandItem().getBrandList();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getId().equals(mBrandItem.getId())) {
                    mBrandItem.setName(list.get(i).getName());
                    initView(list.get(i).getName());
                    break;
                }
            }
        }
    };
    
    private BaseResponseHandler<DataItemParser> mSubBrandResponseHandler = new BaseResponseHandler<DataItemParser>() {
        
        @Override
        public void onSuccessPostExecute(DataItemParser response) {
            DataItem dataItem = response.getDataItem();
            mBrandItem.setName(dataItem.getName());
            initView(dataItem.getName());
        }
        
    };
    
    @Override
    protected void initTitle() {
        initView(mBrandItem.getName());
    }

    @Override
    protected void loadData() {
        mBrandItem = (DataItem) getIntent().getSerializableExtra("brand");
        // Without a brand no request can be built, so the screen closes.
        if (mBrandItem == null) {
            finish();
            return;
        }
        AutoBuyListController.getInstance().requestCarList(mBrandItem.getId(), "-1", String.valueOf(page),
                String.valueOf(pageSize), mLoadingResponseHandler, "car_list");
        // The name lookup uses type "1" and is started right after the list request; until it
        // answers, initTitle shows whatever name the item holds.
        if (StringUtil.isEmpty(mBrandItem.getName())) {
            GetAutoNameController.getInstance().requestName("1", mBrandItem.getId(), mSubBrandResponseHandler);
        }
    }

    @Override
    protected void loadMore() {
        AutoBuyListController.getInstance().requestCarList(mBrandItem.getId(), "-1", String.valueOf(page),
                String.valueOf(pageSize), mResponseHandler, "car_list");
    }

}
