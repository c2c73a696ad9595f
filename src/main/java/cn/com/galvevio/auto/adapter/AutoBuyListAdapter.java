/*
 * Binds car purchase list items into rows that show an image, the car name, a summary, a starting
 * price and a person count. The row views are looked up once per view in buildItemViewHolder.
 * bindDataToView copies the item's values into them, loading the image with display options
 * fetched once from the application.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AutoBuyListAdapter extends AbsListAdapter<AutoBuyListItem.AutoListItem, AutoBuyListAdapter.ViewHolder> {

    private Context mContext;
    private DisplayImageOptions options;

    public AutoBuyListAdapter(Context mcontext, List<AutoBuyListItem.AutoListItem> mList) {
        super(mcontext, mList);
        this.mContext = mcontext;
        // One options object from the application is reused for every row's image load.
        this.options = AutoApplication.getAutoApplication().getImageOptions();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.auto_buy_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        AutoBuyListAdapter.ViewHolder viewHolder = new AutoBuyListAdapter.ViewHolder();
        viewHolder.mPic = (ImageView) convertView.findViewById(R.id.iv_auto_img);
        viewHolder.mCarName = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.mSummary = (TextView) convertView.findViewById(R.id.tv_info);
        viewHolder.mPrice = (TextView) convertView.findViewById(R.id.tv_price);
        viewHolder.mPriceUnit = (TextView) convertView.findViewById(R.id.tv_price_unit);
        viewHolder.mNum = (TextView) convertView.findViewById(R.id.tv_person_num);
        viewHolder.mNumUnit = (TextView) convertView.findViewById(R.id.tv_person_num_unit);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(AutoBuyListItem.AutoListItem object, AutoBuyListAdapter.ViewHolder holder) {
        // The image loads from the item's URL into the row's image view using the shared options.
        ImageLoader.getInstance().displayImage(object.getImg(), holder.mPic, options);
        holder.mCarName.setText(object.getCar_name());
        holder.mSummary.setText(object.getSummary());
        // The price goes into the start_price format string, so its surrounding text comes from
        // the resource.
        holder.mPrice.setText(String.format(mContext.getString(R.string.start_price), object.getPrice()));
        holder.mNum.setText(object.getNum());
    }

    static class ViewHolder {
        private ImageView mPic;
        private TextView mCarName;
        private TextView mSummary;
        private TextView mPrice;
        protected TextView mPriceUnit;
        protected TextView mNum;
        protected TextView mNumUnit;
    }
}
