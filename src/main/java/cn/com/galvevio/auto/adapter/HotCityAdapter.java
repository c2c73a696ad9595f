/*
 * Shows cities, each item a single text view whose background marks whether that city is selected.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

public class HotCityAdapter extends AbsListAdapter<CityItem, HotCityAdapter.ViewHolder> {
    public HotCityAdapter(Context mcontext, List<CityItem> list) {
        super(mcontext, list);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.city_grid_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.mTextView = (TextView) convertView.findViewById(R.id.hot_city);
        return mHolder;
    }

    @Override
    protected void bindDataToView(CityItem object, ViewHolder holder) {
        holder.mTextView.setText(object.getName());
        // Both branches set a background, so a recycled cell never keeps the previous city's
        // highlight. The yellow comes from the base module's color resources, and unselected cells
        // get the gray border drawable.
        holder.mTextView.setBackgroundResource(object.isSelected() ? cn.com.galvevio.base.R.color.yellow : R.drawable.gray_border);
    }
    static class ViewHolder {
        private TextView mTextView;
    }
}
