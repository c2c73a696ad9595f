/*
 * Shows intention leads styled by status: "1" unviewed, "2" viewed, "3" invalid. Tapping a call
 * button dials unless the item is invalid, and for an unviewed item it also sends an intention
 * request. On success that item moves to status "2" and the list redraws. isIntentioning is set
 * when a request starts and cleared when it completes or fails, so taps meanwhile send no further
 * request, and mSalesItem remembers which item the response applies to.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.SalesIntentionController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.SalesListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.List;

public class SalesIntentListAdapter extends SalesListAdapter {

    /**
     * Tag passed with each intention request.
     */
    public static final String INTENTION_TAG = "intention";

    private boolean isIntentioning;
    private SalesListItem.SalesItem mSalesItem;

    public SalesIntentListAdapter(Context mcontext, List<SalesListItem.SalesItem> list) {
        super(mcontext, list);
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = super.buildItemViewHolder(convertView);

        // Clears the bottom alignment and bottom margin and places the action block directly above
        // the status view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mActionLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        layoutParams.bottomMargin = 0;
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.status);
        holder.mActionOut.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    protected void bindDataToView(SalesListItem.SalesItem object, ViewHolder holder) {
        super.bindDataToView(object, holder);
        // Status values other than "1", "2" or "3" change nothing beyond the base binding.
        if ("1".equals(object.getStatus())) {
            holder.mPlaceholderStatus.setText(R.string.sales_unview);
            holder.mStatus.setText(R.string.sales_unview);
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.statistics));
            holder.mActionOut.setVisibility(View.VISIBLE);
            holder.mActionOut.setImageResource(R.drawable.ic_sales_phone);
            holder.mRootView.setBackgroundColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.white));
            // Unviewed rows show the mobile field, while viewed rows show the call field, which is
            // also the number dialed.
            holder.mTel.setText(object.getMobile());
        }else if ("2".equals(object.getStatus())) {
            holder.mPlaceholderStatus.setText(R.string.sales_view);
            holder.mStatus.setText(R.string.sales_view);
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color._8c8c8c));
            holder.mActionOut.setVisibility(View.VISIBLE);
            holder.mActionOut.setImageResource(R.drawable.ic_sales_phone);
            holder.mRootView.setBackgroundColor(mContext.getResources().getColor(R.color._f9f9f9));
            holder.mTel.setText(object.getCall());
        } else if ("3".equals(object.getStatus())){
            holder.mPlaceholderStatus.setText(R.string.sales_invalid);
            holder.mStatus.setText(R.string.sales_invalid);
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color._8c8c8c));
            // Invalid rows hide the action button, and permitCall refuses dialing for them as
            // well.
            holder.mActionOut.setVisibility(View.GONE);
            holder.mActionOut.setImageResource(R.drawable.ic_sales_phone_invalid);
            holder.mRootView.setBackgroundColor(mContext.getResources().getColor(R.color._f9f9f9));
            holder.mTel.setText(object.getMobile());
        }
    }

    @Override
    protected void setListener(SalesListItem.SalesItem object, ViewHolder holder) {
        super.setListener(object, holder);
    }

    @Override
    protected String getType() {
        return SalesListAdapter.INTENT;
    }

    @Override
    protected boolean permitCall(SalesListItem.SalesItem salesItem) {
        // Example: status "3" returns false; "1", "2" and any other value return true, and a null
        // item returns false.
        return (salesItem != null && !"3".equals(salesItem.getStatus()));
    }

    @Override
    protected void setIntentionStatus(SalesListItem.SalesItem salesItem) {
        // Runs after the dial attempt in the base click handler. The item is stored before the
        // request so that the success handler updates this item.
        if ("1".equals(salesItem.getStatus()) && !isIntentioning) {
            mSalesItem = salesItem;
            SalesIntentionController.getInstance().requestIntention(salesItem.getId(),
                    mSellerId, mIntentionSubmitResponseHandler, INTENTION_TAG);
        }
    }

    /**
     * Created when the adapter is constructed, using whatever activity is current at that moment.
     */
    SubmitResponseHandler<BaseParser> mIntentionSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            AutoApplication.getAutoApplication().getCurrentActivity()) {

        @Override
        public void onPreExcute() {
            super.onPreExcute();
            isIntentioning = true;
        };

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            // Rechecks for "1" so only a still-unviewed item is moved to "2"; notifyDataSetChanged
            // then rebinds it with the viewed style.
            if ("1".equals(mSalesItem.getStatus())) {
                mSalesItem.setStatus("2");
                notifyDataSetChanged();
            }
        }

        @Override
        public void onCompleteExcute() {
            super.onCompleteExcute();
            isIntentioning = false;
        };
        
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Cleared on error too, so a failed request does not block later taps.
            isIntentioning = false;
        }

    };
}
