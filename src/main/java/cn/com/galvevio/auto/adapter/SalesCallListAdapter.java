/*
 * Adapts the shared sales row for call records: it builds the base holder, reveals the call labels
 * and call layout, and after the base binding overwrites name, summary and call status with call
 * data, hiding the duration when the item has none.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import cn.com.galvevio.auto.data.SalesListItem;
import cn.com.galvevio.core.util.StringUtil;

import java.util.List;

public class SalesCallListAdapter extends SalesListAdapter {

    public SalesCallListAdapter(Context mcontext,
            List<SalesListItem.SalesItem> list) {
        super(mcontext, list);
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = super.buildItemViewHolder(convertView);
        // These views are made visible once, when the row's holder is built, and no bind step
        // hides them again.
        holder.mTelLabel.setVisibility(View.VISIBLE);
        holder.mAddressLabel.setVisibility(View.VISIBLE);
        holder.mSummaryLabel.setVisibility(View.VISIBLE);
        holder.mSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        holder.mCallLayout.setVisibility(View.VISIBLE);
        holder.mCallStatusLabel.setVisibility(View.VISIBLE);
        holder.mActionOut.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    protected void bindDataToView(SalesListItem.SalesItem object, ViewHolder holder) {
        super.bindDataToView(object, holder);
        // Replaces the base text, so an empty name shows as empty here instead of the anonymous
        // fallback the base binding set.
        holder.mNickName.setText(object.getName());
        holder.mSummary.setText(object.getStart_date());
        holder.mCallStatus.setText(object.getStatus());
        // Hidden when the duration is null or empty as StringUtil.isEmpty judges; otherwise set
        // back to visible, because the same holder may have hidden it for an earlier item.
        if (StringUtil.isEmpty(object.getTimelong())) {
            holder.mDuration.setVisibility(View.GONE);
        } else {
            holder.mDuration.setVisibility(View.VISIBLE);
            holder.mDuration.setText(object.getTimelong());
        }
    }

    @Override
    protected String getType() {
        return SalesListAdapter.CALL;
    }

}
