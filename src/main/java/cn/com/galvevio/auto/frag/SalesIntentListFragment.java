/*
 * Shows the sales list of type "2" and lets a tap on an item with status "1" submit an intention
 * for it through SalesIntentionController. The list hooks call requestSalesList as the sibling
 * sales fragments do, but the first load uses mLoadingResponseHandler. A tap stores the item in
 * mSalesItem and keeps isIntentioning true while the request runs, so one submission runs at a
 * time. On success the stored item goes from status "1" to "2" and the adapter redraws. A
 * SalesListDialog goes with each submission until the user turns it off.
 */
package cn.com.galvevio.auto.frag;

import android.view.View;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.SalesIntentListAdapter;
import cn.com.galvevio.auto.adapter.SalesListAdapter;
import cn.com.galvevio.auto.controller.SalesIntentionController;
import cn.com.galvevio.auto.controller.SalesListController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.SalesListItem;
import cn.com.galvevio.auto.dialog.SalesListDialog;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;

public class SalesIntentListFragment extends SalesListFragment {
    public static final String INTENTION_TAG = "intention";
    private SalesListItem.SalesItem mSalesItem;
    private SalesListDialog mSalesListDialog;
    private boolean isIntentioning;

    /**
     * Handler for intention submissions; its activity is taken from AutoApplication when the
     * fragment is constructed.
     */
    SubmitResponseHandler<BaseParser> mIntentionSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            AutoApplication.getAutoApplication().getCurrentActivity()) {

        public void onPreExcute() {
            super.onPreExcute();
            // Set before the request runs, so onItemClick ignores taps until the request ends.
            isIntentioning = true;
        }

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            // Only an item still at "1" moves to "2"; after that, taps on it no longer submit.
            if ("1".equals(mSalesItem.getStatus())) {
                mSalesItem.setStatus("2");
                mSalesListAdapter.notifyDataSetChanged();
            }
        }

        public void onCompleteExcute() {
            super.onCompleteExcute();
            isIntentioning = false;
        }

        // An error also clears the flag, so a failed submission doesn't block later taps.
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            isIntentioning = false;
        }

    };

    @Override
    protected SalesListAdapter getAdapter() {
        return new SalesIntentListAdapter(mContext, mSalesList);
    }

    @Override
    protected void loadData() {
        SalesListController.getInstance().requestSalesList("2", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    @Override
    protected void refresh() {
        SalesListController.getInstance().requestSalesList("2", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mBaseResponseHandler);

    }

    @Override
    protected void loadMore() {
        SalesListController.getInstance().requestSalesList("2", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mBaseResponseHandler);

    }

    @Override
    protected void emptyRefresh() {
        SalesListController.getInstance().requestSalesList("2", mSellerId,
                String.valueOf(page), String.valueOf(pageSize),
                mEmptyRefreshResponseHandler);

    }

    @Override
    protected void onItemClick(int position) {
        // Subtracts header rows to turn the list position into an index in mSalesList.
        SalesListItem.SalesItem item = mSalesList.get(position
                - mSalesListView.getHeaderViewsCount());
        if ("1".equals(item.getStatus())) {
            if (!isIntentioning) {
                // Saved for the success callback, which updates this item when the request
                // returns.
                mSalesItem = item;
                SalesIntentionController.getInstance().requestIntention(
                        item.getId(), mSellerId,
                        mIntentionSubmitResponseHandler, INTENTION_TAG);
                // The dialog shows only while the sales_dialog preference is "1"; the left button
                // writes "0", so it stays hidden after that, while the right button only dismisses
                // it.
                if ("1".equals(SharedPreferenceData.getStringSp(mContext,
                        R.string.sales_dialog))) {
                    // Created once and reused; the click listener is set again on each show.
                    if (mSalesListDialog == null) {
                        mSalesListDialog = new SalesListDialog(mContext);
                    }
                    mSalesListDialog.show();
                    mSalesListDialog.setOnSalesListClickListener(new SalesListDialog.OnSalesListClickListener() {

                        @Override
                        public void onRightButtonClick(View view) {
                            mSalesListDialog.dismiss();
                        }

                        @Override
                        public void onLeftButtonClick(View view) {
                            mSalesListDialog.dismiss();
                            SharedPreferenceData.writeStringSp(mContext,
                                    R.string.sales_dialog, "0");
                        }
                    });
                }
            }
        }
    }

}
