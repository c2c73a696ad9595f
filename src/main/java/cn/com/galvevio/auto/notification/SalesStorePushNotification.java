/*
 * Builds the tap action for a store push: the seller id from the notification item's data opens
 * the sales store screen with a type tag of "14". That tag matches the app_awake value the factory
 * uses for this class. Nothing is attached when the id is empty.
 */
package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.SalesStoreActivity;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

public class SalesStorePushNotification extends AbsPushNotification {

    public SalesStorePushNotification(JSONObject JSONObject) {

        super(JSONObject);
    }

    private static final int REQUEST_CODE_SALESSTORE = 140000;

    /**
     * One counter for all instances, post-incremented: the first id is 140000, then 140001, and so
     * on.
     */
    private static int NOTIFICATION_ID_SALESSTORE = 140000;

    @Override
    protected void notice() {

    }


    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject JSONObject) {

        String id = mNotificationItem.getData();
        if (!StringUtil.isEmpty(id)) {
            Intent intent = new Intent(mContext, SalesStoreActivity.class);
            // Unlike the group handler, the id is passed as a string, so no numeric parse can fail
            // here.
            intent.putExtra("seller_id", id);
            intent.putExtra("type", "14");
            // Request code depends on the seller_id, so each store gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT only refreshes the one for the same seller_id.
            PendingIntent pi = PendingIntent.getActivity(mContext, REQUEST_CODE_SALESSTORE + id.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
        }
    }

    @Override
    protected int getNotificationId() {

        return NOTIFICATION_ID_SALESSTORE++;
    }
}
