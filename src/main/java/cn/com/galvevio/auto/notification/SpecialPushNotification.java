/*
 * Builds the tap action for a special-page push: the id from the notification item's data is set
 * as the data of a new BrandEntryItem. That item is sent as an extra to the special screen, and
 * the intent is attached only when the id is non-empty.
 */
package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.SpecialActivity;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

public class SpecialPushNotification extends AbsPushNotification {

    public SpecialPushNotification(JSONObject JSONObject) {
        super(JSONObject);
    }

    private static final int REQUEST_CODE_SPECIAL = 50000;

    /**
     * Static counter shared across instances; getNotificationId returns 50000 first, then 50001,
     * and so on.
     */
    private static int NOTIFICATION_ID_SPECIAL = 50000;

    @Override
    protected void notice() {

    }


    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject JSONObject) {

        String id = mNotificationItem.getData();
        if (!StringUtil.isEmpty(id)) {
            Intent intent = new Intent(mContext, SpecialActivity.class);
            BrandEntryItem brandEntryItem = new BrandEntryItem();
            // Only the data field of the item is set here.
            brandEntryItem.setData(id);
            intent.putExtra("brandEntryItem", brandEntryItem);
            // Request code depends on the id, so each special gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT only refreshes the one for the same id.
            PendingIntent pi = PendingIntent.getActivity(mContext, REQUEST_CODE_SPECIAL + id.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
        }
    }

    @Override
    protected int getNotificationId() {

        return NOTIFICATION_ID_SPECIAL++;
    }

}
