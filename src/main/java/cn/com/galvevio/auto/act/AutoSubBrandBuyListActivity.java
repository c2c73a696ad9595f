/*
 * Lists cars for one sub-brand, found either through a "brand" DataItem extra or a subBrandId
 * query parameter on the launch URI. loadData and loadMore page through AutoBuyListController
 * using the base class's page and pageSize. When the name is not known, it is fetched from
 * GetAutoNameController. Statistics events record push clicks, item clicks and leaving. A URI
 * launch relaunches the app on finish, and if this was the only activity, onDestroy starts the
 * main activity.
 */
package cn.com.galvevio.auto.act;

import android.net.Uri;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.AutoBuyListController;
import cn.com.galvevio.auto.controller.GetAutoNameController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.parser.DataItemParser;
import cn.com.galvevio.auto.utils.ActivityManagerUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.StringUtil;

/**
 * 汽车 子品牌 购买咨询列表
 */
public class AutoSubBrandBuyListActivity extends AutoBuyListActivity {

    private DataItem mBrandItem;

    private String mSubBrandId;

    private boolean mIsEmpty;

    private String mType;

    /**
     * Copies the fetched name into mBrandItem when there is one, then retitles the screen with it.
     */
    private BaseResponseHandler<DataItemParser> mSubBrandResponseHandler = new BaseResponseHandler<DataItemParser>() {
        @Override
        public void onSuccessPostExecute(DataItemParser response) {
            DataItem dataItem = response.getDataItem();
            if (mBrandItem != null) {
                mBrandItem.setName(dataItem.getName());
            }
            initView(dataItem.getName());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Push-click events are logged on the first resume only; clearing mType stops later
        // resumes from logging them again.
        if ("12".equals(mType)) {
            StatisticsUtils.addEvents("auto_bc_push_click");
            StatisticsUtils.addEvents("auto_bc_push_click_sub_brand");
            mType = null;
        }

    }

    @Override
    protected void initTitle() {
        Uri uri = getIntent().getData();
        // Without a brand item the title falls back to the "flag" query parameter, or to an empty
        // string when there is no URI.
        String flag = uri != null ? uri.getQueryParameter("flag") : "";
        initView(mBrandItem != null ? mBrandItem.getName() : flag);
    }

    @Override
    protected void loadData() {
        // True when the application's activity list holds exactly one entry at load time;
        // onDestroy uses it.
        mIsEmpty = AutoApplication.getAutoApplication().getActivityList().size() == 1;
        mBrandItem = (DataItem) getIntent().getSerializableExtra("brand");
        Uri uri = getIntent().getData();
        if (uri != null) {
            mSubBrandId = uri.getQueryParameter("subBrandId");
        }
        // One of the two sources is needed; with neither, the screen closes and sends no request.
        if (mBrandItem == null && StringUtil.isEmpty(mSubBrandId)) {
            finish();
            return;
        }
        mType = getIntent().getStringExtra("type");
        // The extra wins over the URI. With a brand item its id is used, and the name is fetched
        // only when the item's name is empty.
        if (mBrandItem == null) {
            AutoBuyListController.getInstance().requestSubCarList(mSubBrandId, "-1", String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler, "car_list");
            GetAutoNameController.getInstance().requestName("3", mSubBrandId, mSubBrandResponseHandler);
        } else {
            AutoBuyListController.getInstance().requestSubCarList(mBrandItem.getId(), "-1", String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler, "car_list");
            if (StringUtil.isEmpty(mBrandItem.getName())) {
                GetAutoNameController.getInstance().requestName("3", mBrandItem.getId(), mSubBrandResponseHandler);
            }
        }
    }

    @Override
    protected void loadMore() {
        if (mBrandItem == null) {
            // Later pages go through mResponseHandler instead of the loading handler used for the
            // first page.
            AutoBuyListController.getInstance().requestSubCarList(mSubBrandId, "-1", String.valueOf(page), String.valueOf(pageSize), mResponseHandler, "car_list");
        } else {
            AutoBuyListController.getInstance().requestSubCarList(mBrandItem.getId(), "-1", String.valueOf(page), String.valueOf(pageSize), mResponseHandler, "car_list");
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        StatisticsUtils.addEvents("auto_bc_sub_brand_car_list_click");
    }

    @Override
    public void finish() {
        super.finish();
        Uri uri = getIntent().getData();
        // When the screen was opened with a URI, closing it also launches this package's app.
        if (uri != null) {
            ActivityManagerUtils.runApp(this, getPackageName());
        }
        StatisticsUtils.addEvents("auto_bc_sub_brand_car_list_back");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsEmpty) {
            NotificationUtils.startMainActivity(this);
        }
    }
}
