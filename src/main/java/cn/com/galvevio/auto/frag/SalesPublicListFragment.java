/*
 * A SalesListFragment that supplies SalesPublicListAdapter and sends every list request with "4"
 * as the first argument, plus the seller id, page and pageSize as strings. The four request
 * methods differ only in which base-class handler receives the reply: a loading handler for the
 * first load, the plain handler for refresh and load-more, and an empty-refresh handler when
 * reloading from the empty state.
 */
package cn.com.galvevio.auto.frag;

import cn.com.galvevio.auto.adapter.SalesListAdapter;
import cn.com.galvevio.auto.adapter.SalesPublicListAdapter;
import cn.com.galvevio.auto.controller.SalesListController;

public class SalesPublicListFragment extends SalesListFragment {

    @Override
    protected SalesListAdapter getAdapter() {
        return new SalesPublicListAdapter(mContext, mSalesList);
    }

    @Override
    protected void loadData() {
        SalesListController.getInstance().requestSalesList("4", mSellerId, String.valueOf(page), String.valueOf(pageSize), mLoadingBaseResponseHandler);
    }

    @Override
    protected void refresh() {
        SalesListController.getInstance().requestSalesList("4", mSellerId, String.valueOf(page), String.valueOf(pageSize), mBaseResponseHandler);
    }

    @Override
    protected void loadMore() {
        // Sends the same request as refresh; only the page value current at call time differs.
        SalesListController.getInstance().requestSalesList("4", mSellerId, String.valueOf(page), String.valueOf(pageSize), mBaseResponseHandler);
    }

    @Override
    protected void emptyRefresh() {
        SalesListController.getInstance().requestSalesList("4", mSellerId, String.valueOf(page), String.valueOf(pageSize), mEmptyRefreshResponseHandler);
    }
}
