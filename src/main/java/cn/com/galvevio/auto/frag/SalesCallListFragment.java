/*
 * Shows the sales list of type "1" by giving SalesListFragment a SalesCallListAdapter and its four
 * request hooks. Each hook calls requestSalesList with "1", mSellerId and the current page and
 * pageSize. The hooks differ only in handler: mLoadingBaseResponseHandler for loadData,
 * mBaseResponseHandler for refresh and loadMore, and mEmptyRefreshResponseHandler for
 * emptyRefresh.
 */
package cn.com.galvevio.auto.frag;

import cn.com.galvevio.auto.adapter.SalesCallListAdapter;
import cn.com.galvevio.auto.adapter.SalesListAdapter;
import cn.com.galvevio.auto.controller.SalesListController;

/**
 * 销售结果：已回访
 */
public class SalesCallListFragment extends SalesListFragment {

    @Override
    protected SalesListAdapter getAdapter() {
        return new SalesCallListAdapter(mContext, mSalesList);
    }

    @Override
    protected void loadData() {
        // page and pageSize are read from the parent's fields at call time, so the caller sets
        // which page is fetched.
        SalesListController.getInstance().requestSalesList("1", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mLoadingBaseResponseHandler);
    }

    @Override
    protected void refresh() {
        SalesListController.getInstance().requestSalesList("1", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mBaseResponseHandler);

    }

    @Override
    protected void loadMore() {
        SalesListController.getInstance().requestSalesList("1", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mBaseResponseHandler);

    }

    @Override
    protected void emptyRefresh() {
        SalesListController.getInstance().requestSalesList("1", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mEmptyRefreshResponseHandler);

    }
}
