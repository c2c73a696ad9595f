/*
 * Lists selectable options for a popup, one text row per DataItem showing its name. The row whose
 * id equals the stored mId is drawn in the selected color, and every other row in black. setId
 * only stores the id; rows change color the next time they are bound.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

public class AutoBuyListPopupWindowAdapter extends AbsListAdapter<DataItem, AutoBuyListPopupWindowAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Id of the option to highlight; while it is null, no row matches.
     */
    private String mId;

    public AutoBuyListPopupWindowAdapter(Context mcontext, List<DataItem> mList) {
        super(mcontext, mList);
        this.mContext = mcontext;
    }

    public String getId() {
        return mId;
    }

    public void setId(String Id) {
        // Does not refresh the list, so the caller must trigger a redraw for visible rows to
        // change color.
        this.mId = Id;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.auto_buy_list_popup_window_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        AutoBuyListPopupWindowAdapter.ViewHolder viewHolder = new AutoBuyListPopupWindowAdapter.ViewHolder();
        viewHolder.mTextView = (TextView) convertView.findViewById(R.id.textview);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(DataItem object, AutoBuyListPopupWindowAdapter.ViewHolder holder) {
        holder.mTextView.setText(object.getName());
        // equals compares the item's id with mId, so an item with id "3" and mId "3" gets
        // find_condition_txt_selected, and any other id gets black.
        holder.mTextView.setTextColor(object.getId().equals(mId) ? mContext.getResources().getColor(R.color.find_condition_txt_selected) : mContext.getResources().getColor(cn.com.galvevio.base.R.color.black));
    }

    static class ViewHolder {
        private TextView mTextView;
    }
}
