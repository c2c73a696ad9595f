/*
 * Shows the sales list of type "5" with a SalesGrabListAdapter. Each of the four hooks calls
 * requestSalesList with "5", mSellerId and the current page and pageSize. They differ only in
 * handler: mLoadingBaseResponseHandler for loadData, mBaseResponseHandler for refresh and
 * loadMore, and mEmptyRefreshResponseHandler for emptyRefresh.
 */
package cn.com.galvevio.auto.frag;

import cn.com.galvevio.auto.adapter.SalesGrabListAdapter;
import cn.com.galvevio.auto.adapter.SalesListAdapter;
import cn.com.galvevio.auto.controller.SalesListController;

public class SalesGrabListFragment extends SalesListFragment {

    @Override
    protected SalesListAdapter getAdapter() {
        return new SalesGrabListAdapter(mContext, mSalesList);
    }

    @Override
    protected void loadData() {
        // page and pageSize come from the parent's fields when called, so the caller picks the
        // page.
        SalesListController.getInstance().requestSalesList("5", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mLoadingBaseResponseHandler);
    }

    @Override
    protected void refresh() {
        SalesListController.getInstance().requestSalesList("5", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mBaseResponseHandler);
    }

    @Override
    protected void loadMore() {
        SalesListController.getInstance().requestSalesList("5", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mBaseResponseHandler);

    }

    @Override
    protected void emptyRefresh() {
        SalesListController.getInstance().requestSalesList("5", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mEmptyRefreshResponseHandler);

    }

}
