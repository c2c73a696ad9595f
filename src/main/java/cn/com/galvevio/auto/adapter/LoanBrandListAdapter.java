/*
 * Shows each DataItem's name in a single TextView, supplying the layout, holder lookup and binding
 * that the AbsListAdapter hooks ask for.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

public class LoanBrandListAdapter extends AbsListAdapter<DataItem, LoanBrandListAdapter.ViewHolder> {

    public LoanBrandListAdapter(Context mcontext, List<DataItem> list) {
        super(mcontext, list);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.loan_brand_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        // The holder keeps only the name view, which is the one field bound per item.
        ViewHolder holder = new ViewHolder();
        holder.mName = (TextView) convertView.findViewById(R.id.name);
        return holder;
    }

    @Override
    protected void bindDataToView(DataItem object, ViewHolder holder) {
        // Only the name is bound; no other DataItem field reaches the row.
        holder.mName.setText(object.getName());
    }

    static class ViewHolder {
        private TextView mName;
    }
}
