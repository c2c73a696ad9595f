/*
 * Binds order entries to rows that show the state text, order time, address and car name. The
 * state text is coloured by its status code, and a comment link appears only for some orders.
 * Clicking the link opens the comment screen through IntentUtils with the order id and COMMENT.
 */
package cn.com.galvevio.auto.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

public class OrderListAdapter extends AbsListAdapter<OrderListItem, OrderListAdapter.ViewHolder> {

    /**
     * Passed as the last argument of intentToCommentAct, together with the order id.
     */
    private static final int COMMENT = 1;

    /**
     * Must be an Activity, because the click handler casts it to one.
     */
    private Context mContext;

    public OrderListAdapter(Context context, List<OrderListItem> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.order_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mOrderState = (TextView) convertView.findViewById(R.id.order_state);
        holder.mOrderComment = (TextView) convertView.findViewById(R.id.order_comment);
        holder.mOrderTime = (TextView) convertView.findViewById(R.id.order_time);
        holder.mOrderLocation = (TextView) convertView.findViewById(R.id.order_location);
        holder.mOrderCar = (TextView) convertView.findViewById(R.id.order_car);
        return holder;
    }

    @Override
    protected void bindDataToView(final OrderListItem object, ViewHolder holder) {
        String status = object.getStatus();
        holder.mOrderState.setText(object.getState());
        // Status "13" gets black. "1", "10", "11" and "12" get the statistics colour. Any other
        // value, including null, gets the cancel colour. For example, "5" is shown in the cancel
        // colour.
        if ("13".equals(status)) {
            holder.mOrderState.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.black));
        } else  if ("1".equals(status)||"10".equals(status)||"11".equals(status)||"12".equals(status)){
            holder.mOrderState.setTextColor(mContext.getResources().getColor(R.color.statistics));
        } else {
            holder.mOrderState.setTextColor(mContext.getResources().getColor(R.color.order_cancel_status));
        }
        // The link is visible only when status is "13" and getHaspingjia() returns "0". Status
        // "13" with "1" hides it, and so does status "12" with "0".
        holder.mOrderComment.setVisibility("13".equals(status) && "0".equals(object.getHaspingjia()) ? View.VISIBLE : View.GONE);
        holder.mOrderTime.setText(object.getOrder_time());
        holder.mOrderLocation.setText(object.getAddress());
        holder.mOrderCar.setText(object.getCar_name());
        // Set on every bind, even when the link is hidden, so a reused row's listener always
        // points at the order currently bound.
        holder.mOrderComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Throws ClassCastException if the adapter was built with a Context that is not an
                // Activity.
                IntentUtils.intentToCommentAct((Activity)mContext, object.getOrder_id(), COMMENT);
            }
        });
    }

    static class ViewHolder {
        private TextView mOrderState;
        private TextView mOrderComment;
        private TextView mOrderTime;
        private TextView mOrderLocation;
        private TextView mOrderCar;
    }
}
