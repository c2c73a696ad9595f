/*
 * Binds CityItem names to a one-text row and marks the selected city with a checkbox drawable on
 * the right. The adapter only reads isSelected, so any change of selection is made on the items
 * themselves.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

/**
 * 省份下的城市列表，选中的城市右侧打勾
 */
public class CityAdapter extends AbsListAdapter<CityItem, CityAdapter.ViewHolder> {

    public CityAdapter(Context mcontext, List<CityItem> list) {
        super(mcontext, list);
    }

    @Override
    protected int getItemViewLayout() {
        // Same row layout as the other list adapters; only the name TextView is used.
        return R.layout.loan_brand_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        // The holder keeps the name view, so the check drawable is set on that view.
        holder.mName = (TextView) convertView.findViewById(R.id.name);
        return holder;
    }

    @Override
    protected void bindDataToView(CityItem object, ViewHolder holder) {
        holder.mName.setText(object.getName());
        // 两种状态都设置，复用的行不会留下别的城市的勾
        holder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                object.isSelected() ? android.R.drawable.checkbox_on_background : 0, 0);
    }

    static class ViewHolder {
        private TextView mName;
    }
}
