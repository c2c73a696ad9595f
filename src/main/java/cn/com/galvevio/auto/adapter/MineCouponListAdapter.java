/*
 * Styles coupon rows by status on top of the shared coupon adapter: used and expired coupons get a
 * stamp image, and only normal coupons get the highlighted price background and colour. The status
 * values are strings compared with the three constants.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;

import cn.com.galvevio.auto.data.CouponItem;
import cn.com.galvevio.auto.trial.R;

import java.util.List;

public class MineCouponListAdapter extends AbsCouponListAdapter {

    /**
     * Status strings as compared against CouponItem.getStatus().
     */
    public static final String COUPON_NORMAL = "0";
    public static final String COUPON_USED = "1";
    public static final String COUPON_EXPIRED = "2";

    public MineCouponListAdapter(Context context, List<CouponItem> list) {
        super(context, list);
    }

    @Override
    protected void bind(CouponItem object, AbsCouponListAdapter.ViewHolder holder) {
        // Any status other than "1" or "2", including null, hides the stamp.
        if (COUPON_USED.equals(object.getStatus())) {
            holder.mCouponStatus.setVisibility(View.VISIBLE);
            holder.mCouponStatus.setImageResource(R.drawable.bg_coupon_used);
        } else if (COUPON_EXPIRED.equals(object.getStatus())) {
            holder.mCouponStatus.setVisibility(View.VISIBLE);
            holder.mCouponStatus.setImageResource(R.drawable.bg_coupon_expired);
        } else {
            holder.mCouponStatus.setVisibility(View.GONE);
        }
        // Only status "0" counts as normal here; every other value, unknown ones included, gets
        // the drawable named bg_coupon_price_expired.
        holder.mCouponPrice.setBackgroundResource(COUPON_NORMAL.equals(object.getStatus()) ? R.drawable.bg_coupon_price_used
                : R.drawable.bg_coupon_price_expired);
        // Normal coupons use the statistics colour for the price text; all others use the base
        // module's white.
        int color = COUPON_NORMAL.equals(object.getStatus()) ? mContext.getResources().getColor(R.color.statistics) : mContext
                        .getResources().getColor(cn.com.galvevio.base.R.color.white);
        holder.mCouponPrice.setTextColor(color);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.mine_coupon_list_item;
    }

}
