/*
 * Reuses the shared sales row for grab leads, hiding the status text and showing the outgoing
 * action button.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;

import cn.com.galvevio.auto.data.SalesListItem;

import java.util.List;

public class SalesGrabListAdapter extends SalesListAdapter {

    public SalesGrabListAdapter(Context mcontext,
            List<SalesListItem.SalesItem> list) {
        super(mcontext, list);
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = super.buildItemViewHolder(convertView);
        holder.mStatus.setVisibility(View.GONE);
        holder.mActionOut.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    protected String getType() {
        // Sent as the list type with each favorite sign request.
        return SalesListAdapter.GRAB;
    }

}
