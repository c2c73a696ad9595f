/*
 * Shows a horizontally scrolling row of brands, each an inflated item with a logo loaded through
 * Universal Image Loader and the brand's name underneath. The constructor builds the inner row and
 * the image options once, and setBrandList rebuilds the row from a list, so calling it again
 * replaces what is shown.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.data.SalesStoreItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AutoBrandListView extends HorizontalScrollView {

    private LayoutInflater mLayoutInflater;
    /**
     * Single child of the scroll view; a LinearLayout is horizontal by default, so items line up
     * side by side.
     */
    private LinearLayout mRootView;
    private DisplayImageOptions mOptions;

    public AutoBrandListView(Context context) {
        this(context, null);
    }

    public AutoBrandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
        mLayoutInflater = LayoutInflater.from(context);
        mRootView = new LinearLayout(context);
        addView(mRootView);
        // One placeholder stands in while loading, on failure and for an empty URI, and loaded
        // images are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_group_head)
                .showImageOnLoading(R.drawable.ic_group_head)
                .showImageForEmptyUri(R.drawable.ic_group_head).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setBrandList(List<SalesStoreItem.BrandItem> brandList) {
        // A null or empty list returns before removeAllViews, so the brands already shown stay.
        if (brandList == null || brandList.size() <= 0) {
            return;
        }
        mRootView.removeAllViews();
        int count = brandList.size();
        for (int i = 0; i < count; i++) {
            SalesStoreItem.BrandItem item = brandList.get(i);
            // Passing the row as parent with attachToRoot false gives the item layout params from
            // its layout file without adding it yet.
            View view = mLayoutInflater.inflate(R.layout.auto_brand_list_item, mRootView, false);
            
            ImageView serviceBrand = (ImageView) view.findViewById(R.id.service_brand_img);
            ImageLoader.getInstance().displayImage(item.getLogo(), serviceBrand,mOptions);
            
            TextView serviceBrandTxt = (TextView) view.findViewById(R.id.service_brand);
            serviceBrandTxt.setText(item.getBig_brand_name());
            // Every item but the first gets new params with a 50dp left margin as the gap to its
            // neighbour; the first keeps the params from the inflated layout.
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtil.dip2px(getContext(), 50);
                view.setLayoutParams(params);
            }
            mRootView.addView(view);
        }
    }
}
