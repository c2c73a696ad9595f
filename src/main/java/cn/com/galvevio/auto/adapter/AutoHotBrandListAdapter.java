/*
 * Lists brands as a logo and a name in auto_brand_list_item rows. The constructor builds one set
 * of image options shared by all rows. bindDataToView loads the logo through the global
 * ImageLoader and sets the name text.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.BigBrandItem.BrandItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AutoHotBrandListAdapter extends AbsListAdapter<BrandItem, AutoHotBrandListAdapter.ViewHolder> {
    static class ViewHolder {
        private ImageView mImg;
        private TextView mName;
    }
    private DisplayImageOptions mOptions;
    
    public AutoHotBrandListAdapter(Context context, List<BrandItem> data) {
        super(context, data);
        // The default head image stands in while a logo loads, when loading fails and when the
        // logo URL is empty; results are cached in memory and on disk, and EXIF orientation is
        // applied.
        mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_group_head)
                .showImageOnLoading(R.drawable.ic_group_head).showImageForEmptyUri(R.drawable.ic_group_head)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.auto_brand_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mImg = (ImageView) convertView.findViewById(R.id.service_brand_img);
        holder.mName = (TextView) convertView.findViewById(R.id.service_brand);
        return holder;
    }

    @Override
    protected void bindDataToView(final BrandItem object, ViewHolder holder) {
        ImageLoader.getInstance().displayImage(object.getLogo(), holder.mImg, mOptions);
        holder.mName.setText(object.getName());
    }
}
