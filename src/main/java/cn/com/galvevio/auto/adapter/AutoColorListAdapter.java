/*
 * Adapter for a list of car color items whose rows come from auto_color_list_item.
 * buildItemViewHolder stores the row's single image view in a ViewHolder so it is looked up once
 * per view.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

public class AutoColorListAdapter extends AbsListAdapter<AutoBuyItem.ColorItem, AutoColorListAdapter.ViewHolder> {

    private Context mContext;
    private List<AutoBuyItem.ColorItem> mColorList;

    public AutoColorListAdapter(Context mcontext, List<AutoBuyItem.ColorItem> mList) {
        super(mcontext, mList);
    }

    @Override
    protected int getItemViewLayout() {
        // The layout must contain the image_view id looked up in buildItemViewHolder.
        return R.layout.auto_color_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        AutoColorListAdapter.ViewHolder viewHolder = new AutoColorListAdapter.ViewHolder();
        viewHolder.mColorImg = (ImageView) convertView.findViewById(R.id.image_view);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(AutoBuyItem.ColorItem object, AutoColorListAdapter.ViewHolder holder) {

    }

    static class ViewHolder {
        private ImageView mColorImg;
    }
}
