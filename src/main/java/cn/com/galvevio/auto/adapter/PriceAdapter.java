/*
 * Shows each price entry as a TextView built in code. The text is the price and type name,
 * formatted with price_text. setSelection stores an index and redraws the list, and the entry at
 * that index gets the selected border and white text. Font size, gravity and layout size are set
 * only when a view is created. Text, background and colour are reset on every bind, so a reused
 * view never keeps another entry's highlight.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.galvevio.auto.data.AutoItem;
import cn.com.galvevio.base.R;
import cn.com.galvevio.core.util.android.DensityUtil;

import java.util.List;

public class PriceAdapter extends BaseAdapter {

    private Context mContext;

    private List<AutoItem.PriceItem> mPriceList;

    /**
     * -1 means nothing is selected.
     */
    private int mPosition = -1;

    public PriceAdapter(Context context, List<AutoItem.PriceItem> priceList) {
        mContext = context;
        mPriceList = priceList;
    }

    public void setSelection(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return mPosition;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, or this throws
        // NullPointerException.
        return mPriceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPriceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // No layout file is used. The view is 89dp by 30dp, converted to pixels by
            // DensityUtil, with 11sp centred text. AbsListView.LayoutParams is the params type
            // expected by an AdapterView parent.
            textView = new TextView(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setGravity(Gravity.CENTER);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    DensityUtil.dip2px(mContext, 89), DensityUtil.dip2px(mContext, 30));
            textView.setLayoutParams(param);
        } else {
            // Assumes any reused view was created by this adapter and is a plain TextView.
            textView = (TextView) convertView;
        }
        textView.setText(String.format(mContext.getString(cn.com.galvevio.auto.trial.R.string.price_text), mPriceList.get(position).getPrice(), mPriceList.get(position).getType_name()));
        textView.setBackgroundResource((mPosition == position) ? cn.com.galvevio.auto.trial.R.drawable.auto_detail_price_border_selected
                 : cn.com.galvevio.auto.trial.R.drawable.auto_detail_price_border);
        textView.setTextColor((mPosition == position) ? mContext.getResources()
                .getColor(R.color.white) : mContext.getResources()
                .getColor(R.color.black));
        return textView;
    }
}
