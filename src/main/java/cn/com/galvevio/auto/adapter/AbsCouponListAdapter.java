/*
 * Fills coupon list rows with a coupon's price or alias, its condition and its expiry date. It
 * then hands each row to a subclass's bind for the check box and status image. buildItemViewHolder
 * finds the row views once, and bindDataToView fills them from the list item. The single coupon in
 * mCouponItem is shared with subclasses, and changing it through setCouponItem redraws every row.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.CouponItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

public abstract class AbsCouponListAdapter extends AbsListAdapter<CouponItem, AbsCouponListAdapter.ViewHolder> {

    protected Context mContext;
    /**
     * Holds one coupon for subclasses to compare against while binding rows; it stays null until
     * setCouponItem is called.
     */
    protected CouponItem mCouponItem;

    public AbsCouponListAdapter(Context context, List<CouponItem> mList) {
        super(context, mList);
        mContext = context;
    }

    public void setCouponItem(CouponItem couponItem) {
        this.mCouponItem = couponItem;
        // Redraw the list so that rows already on screen are bound again against the new coupon.
        notifyDataSetChanged();
    }

    @Override
    protected AbsCouponListAdapter.ViewHolder buildItemViewHolder(View convertView) {
        AbsCouponListAdapter.ViewHolder viewHolder = new AbsCouponListAdapter.ViewHolder();
        viewHolder.mCouponPrice = (TextView) convertView.findViewById(R.id.coupon_price);
        viewHolder.mCouponCondition = (TextView) convertView.findViewById(R.id.coupon_condition);
        viewHolder.mCouponExpri = (TextView) convertView.findViewById(R.id.coupon_expri);
        viewHolder.mCouponSelect = (CheckBox) convertView.findViewById(R.id.coupon_select);
        viewHolder.mCouponStatus = (ImageView) convertView.findViewById(R.id.coupon_status);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(final CouponItem object, AbsCouponListAdapter.ViewHolder holder) {
        // A coupon_type of "0" shows the price through the order_price_num format string; any
        // other type, including null, shows the alias name instead.
        holder.mCouponPrice.setText("0".equals(object.getCoupon_type()) ? String.format(mContext.getResources().getString(R.string.order_price_num),
                object.getPrice()) : object.getAlias_name());
        holder.mCouponCondition.setText(object.getCondition());
        holder.mCouponExpri.setText(object.getExpri_date());
        // Runs after the shared text is set, so a subclass can override any of it.
        bind(object, holder);
    }

    /**
     * Subclasses set the select box and status image here; the holder passed in already has its
     * text filled.
     */
    protected abstract void bind(final CouponItem object, AbsCouponListAdapter.ViewHolder holder);

    static class ViewHolder {
        protected TextView mCouponPrice;
        protected TextView mCouponCondition;
        protected TextView mCouponExpri;
        protected ImageView mCouponStatus;
        protected CheckBox mCouponSelect;
    }
}
