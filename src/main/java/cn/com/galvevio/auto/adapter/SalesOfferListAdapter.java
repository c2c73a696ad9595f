/*
 * Reuses the auto-buy list row for offers, setting the price unit to the ten-thousand-yuan string
 * and hiding the mNum and mNumUnit views on each row built.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;

import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.trial.R;

import java.util.List;

public class SalesOfferListAdapter extends AutoBuyListAdapter {

    public SalesOfferListAdapter(Context mcontext,
            List<AutoBuyListItem.AutoListItem> list) {
        super(mcontext, list);
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = super.buildItemViewHolder(convertView);
        holder.mPriceUnit.setText(R.string.ten_thousand_yuan);
        holder.mNum.setVisibility(View.GONE);
        holder.mNumUnit.setVisibility(View.GONE);
        return holder;
    }

}
