/*
 * Supplies the coupon row layout, and its bind step checks a row's box only when that coupon
 * equals the inherited mCouponItem. All other row building comes from AbsCouponListAdapter.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;

import cn.com.galvevio.auto.data.CouponItem;
import cn.com.galvevio.auto.trial.R;

import java.util.List;

public class CouponListAdapter extends AbsCouponListAdapter {

    public CouponListAdapter(Context mcontext, List<CouponItem> list) {
        super(mcontext, list);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.coupon_list_item;
    }

    @Override
    protected void bind(CouponItem object, ViewHolder holder) {
    	holder.mCouponSelect.setChecked(object.equals(mCouponItem));
    }
}
