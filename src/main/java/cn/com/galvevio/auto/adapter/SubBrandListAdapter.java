/*
 * Lists sub-brands in sub_brand_list_item rows. Each row shows a thumbnail, name and price, plus a
 * purchase count formatted from a string resource. The image display options come from the
 * application's shared settings and are fetched once in the constructor.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.SubBrandItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubBrandListAdapter extends AbsListAdapter<SubBrandItem.BrandsItem, SubBrandListAdapter.ViewHolder> {

    private DisplayImageOptions options;
    /**
     * Own reference to the constructor context, used to read the purchase-count format string.
     */
    private Context mContext;

    public SubBrandListAdapter(Context mcontext, List<SubBrandItem.BrandsItem> list) {
        super(mcontext, list);
        mContext = mcontext;
        // Taken once from the application, so every row uses the same display settings.
        options = AutoApplication.getAutoApplication().getImageOptions();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.sub_brand_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        // Finds the four child views once when a row is inflated.
        ViewHolder holder = new ViewHolder();
        holder.mThumb = (ImageView) convertView.findViewById(R.id.iv_auto_img);
        holder.mBrandName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.mPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.mNum = (TextView) convertView.findViewById(R.id.tv_num);
        return holder;
    }

    @Override
    protected void bindDataToView(SubBrandItem.BrandsItem object, ViewHolder holder) {

        ImageLoader.getInstance().displayImage(object.getThumb(), holder.mThumb, options);

        holder.mBrandName.setText(object.getBrand_name());
        // The price string is shown exactly as the item provides it.
        holder.mPrice.setText(object.getPrice());
        // auto_brand_buy_num serves as a format pattern with the item's num as its single
        // argument; for example, if the pattern holds one %s, a num of "12" is put in its place.
        holder.mNum.setText(String.format(mContext.getString(R.string.auto_brand_buy_num), object.getNum()));

    }

    /**
     * Views of one row, looked up once when the row is inflated.
     */
    static class ViewHolder {
        private ImageView mThumb;// 缩略图
        private TextView mBrandName;// 名称
        private TextView mPrice;// 价格
        protected TextView mNum;// 购买数量

    }

}
