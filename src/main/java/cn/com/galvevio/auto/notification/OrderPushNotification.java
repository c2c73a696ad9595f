/*
 * Builds the tap action for an order push: the order id from the notification item's data is
 * wrapped in a new OrderListItem and sent to the order detail screen. No action is set when the id
 * is empty. Each shown notification gets the next id from a class-wide counter.
 */
package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.OrderDetailActivity;
import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

public class OrderPushNotification extends AbsPushNotification {

    private static final int REQUEST_CODE_ORDER = 60000;

    /**
     * Static and post-incremented, so ids run 60000, 60001, and so on within one process.
     */
    private static int NOTIFICATION_ID_ORDER = 60000;

    public OrderPushNotification(JSONObject JSONObject) {
        super(JSONObject);
    }

    @Override
    protected void notice() {

    }


    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject JSONObject) {

        String orderId = mNotificationItem.getData();
        if (!StringUtil.isEmpty(orderId)) {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            // Only order_id is set on this item before it goes into the intent.
            OrderListItem orderListItem = new OrderListItem();
            orderListItem.setOrder_id(orderId);
            intent.putExtra("orderListItem", orderListItem);
            intent.putExtra("fromConfirmPay", false);
            // Request code depends on the order id, so each order gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT only refreshes the one for the same order id.
            PendingIntent pi = PendingIntent.getActivity(mContext, REQUEST_CODE_ORDER + orderId.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
        }
    }

    @Override
    protected int getNotificationId() {

        return NOTIFICATION_ID_ORDER++;
    }

}
