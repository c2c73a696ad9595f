/*
 * Supplies the row layout, the holder lookup and the text binding that AbsListAdapter uses for
 * each IntentionSelectItem, with no header or selection logic.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.data.IntentionSelectItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

/**
 * 意向车选择的车系或车型列表，每行显示名称
 */
public class IntentionalSelectAdapter extends AbsListAdapter<IntentionSelectItem, IntentionalSelectAdapter.ViewHolder> {

    public IntentionalSelectAdapter(Context mcontext, List<IntentionSelectItem> list) {
        super(mcontext, list);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.loan_brand_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        // Only the name view is looked up; rows show no other data.
        holder.mName = (TextView) convertView.findViewById(R.id.name);
        return holder;
    }

    @Override
    protected void bindDataToView(IntentionSelectItem object, ViewHolder holder) {
        holder.mName.setText(object.getText());
    }

    /**
     * Holds the name view found once per row.
     */
    static class ViewHolder {
        private TextView mName;
    }
}
