package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.BuyDetailNewActivity;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

/**
 * Supplies the notification for a group-buy detail push. When the item's data holds an id, tapping
 * opens BuyDetailNewActivity with extras "id" and "type" "11"; with empty data no content intent
 * is set here. Ids come from a static counter.
 */
public class AutoBuyDetailPushNotification extends AbsPushNotification {
    /**
     * 汽车团购详情页式样requestcode
     * */
    private static final int REQUEST_CODE_AUTOBUYDETAIL = 110000;

    /**
     * 汽车团购详情页ID
     * */
    private static int NOTIFICATION_ID_AUTOBUYDETAIL = 110000;

    public AutoBuyDetailPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject json) {
        String groupID = mNotificationItem.getData();
        // Example: data "12" has hashCode 49 * 31 + 50 = 1569, giving request code 110000 + 1569 =
        // 111569.
        if (!StringUtil.isEmpty(groupID)) {
            Intent intent = new Intent(mContext, BuyDetailNewActivity.class);
            intent.putExtra("id", groupID);
            intent.putExtra("type", "11");
            // Request code depends on the id, so each id gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT only refreshes the one for the same id.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_AUTOBUYDETAIL + groupID.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }
    }

    @Override
    protected int getNotificationId() {
        // Returns 110000 first and then one more for each call, with the count shared by all
        // instances.
        return NOTIFICATION_ID_AUTOBUYDETAIL++;
    }

    /**
     * Does nothing for this push.
     */
    @Override
    protected void notice() {

    }
}
