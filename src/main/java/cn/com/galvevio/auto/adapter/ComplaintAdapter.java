/*
 * Shows complaint reasons as rows with a name and a checkbox, where at most the chosen item is
 * checked. Calling setComplaintItem stores the selection and refreshes the list, so every visible
 * row re-evaluates its checkbox.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.galvevio.auto.data.ComplaintItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

public class ComplaintAdapter extends AbsListAdapter<ComplaintItem, ComplaintAdapter.ViewHolder> {
    private ComplaintItem mComplaintItem;

    public ComplaintAdapter(Context mcontext, List<ComplaintItem> list) {
        super(mcontext, list);
    }
    
    public void setComplaintItem(ComplaintItem complaintItem) {
    	mComplaintItem = complaintItem;
    	// The refresh makes rows that were bound under the old selection uncheck themselves.
    	notifyDataSetChanged();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.complaint_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mComplainTtext = (TextView) convertView.findViewById(R.id.complaint_text);
        viewHolder.mComplaintSelect = (CheckBox) convertView.findViewById(R.id.complaint_select);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(ComplaintItem object, ViewHolder holder) {
        holder.mComplainTtext.setText(object.getName());
        // The box is checked only when this item equals the stored selection. A null selection
        // leaves every box unchecked.
        holder.mComplaintSelect.setChecked(object.equals(mComplaintItem));
    }

    static class ViewHolder {
        protected TextView mComplainTtext;
        protected CheckBox mComplaintSelect;
    }
}
