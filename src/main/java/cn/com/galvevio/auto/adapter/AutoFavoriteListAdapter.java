/*
 * Binds favorite cars to rows with a thumbnail, a title, a summary and a starting price, and adds
 * the seller's avatar and name for items of type "2". The class overrides the layout, holder and
 * binding hooks of AbsListAdapter. bindDataToView fills the holder, and setListener wires the
 * phone area to dial the item's number and log an analytics event.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AutoFavoriteListItem.FavoriteItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AutoFavoriteListAdapter extends AbsListAdapter<FavoriteItem, AutoFavoriteListAdapter.ViewHolder> {
    static class ViewHolder {
        private ImageView mImg;
        private TextView mCarTitle;
        private TextView mSummary;
        private TextView mPrice;
        private View mSellerLayout;
        private TextView mName;
        private ImageView mAvatar;
        private ImageView mTel;
        private View mTelLayout;
    }
    
    /**
     * Shared image options from the application, used for both the thumbnail and the avatar.
     */
    private DisplayImageOptions mOptions;
    private Context mContext;
    
    public AutoFavoriteListAdapter(Context context, List<FavoriteItem> data) {
        super(context, data);
        mContext = context;
        mOptions = AutoApplication.getAutoApplication().getImageOptions();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.auto_favorite_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mImg = (ImageView) convertView.findViewById(R.id.thumb_img);
        holder.mCarTitle = (TextView) convertView.findViewById(R.id.car_title);
        holder.mSummary = (TextView) convertView.findViewById(R.id.summary);
        holder.mPrice = (TextView) convertView.findViewById(R.id.seller_price);
        holder.mSellerLayout = convertView.findViewById(R.id.seller_layout);
        holder.mName = (TextView) convertView.findViewById(R.id.name);
        holder.mAvatar = (ImageView) convertView.findViewById(R.id.avatar);
        holder.mTel = (ImageView) convertView.findViewById(R.id.tel);
        holder.mTelLayout = convertView.findViewById(R.id.tel_layout);
        return holder;
    }

    @Override
    protected void bindDataToView(final FavoriteItem object, ViewHolder holder) {
        ImageLoader.getInstance().displayImage(object.getThumb_img(), holder.mImg, mOptions);
        holder.mCarTitle.setText(object.getCar_title());
        holder.mSummary.setText(object.getSummary());
        holder.mPrice.setText(String.format(mContext.getString(R.string.start_price), object.getSeller_price()));
        // The type is compared as text: only "2" shows the seller block; any other value, null
        // included, hides it with GONE so it takes no space and a recycled row loses the old
        // seller.
        if("2".equals(object.getType())){
            holder.mSellerLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(object.getAvatar(), holder.mAvatar, mOptions);
            holder.mName.setText(object.getName());
        }else {
            holder.mSellerLayout.setVisibility(View.GONE);
        }
        setListener(object, holder);
    }
    
    /**
     * A new listener is made on each bind, so a tap dials the number of the item now shown in the
     * recycled row.
     */
    private void setListener(final FavoriteItem object, ViewHolder holder) {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switch (arg0.getId()) {
                // Only the phone area gets this listener, so this is the only case that can occur;
                // each tap starts the dial and logs the same event.
                case R.id.tel_layout:
                    IntentUtils.intentToDialAct(mContext, object.getTel());
                    StatisticsUtils.addEvents("auto_bc_my_collect_telbtn_click");
                    break;
                }
            }
        };
        holder.mTelLayout.setOnClickListener(onClickListener);
    }
}
