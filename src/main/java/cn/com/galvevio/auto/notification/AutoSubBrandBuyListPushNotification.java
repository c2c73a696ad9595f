package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.AutoSubBrandBuyListActivity;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

/**
 * Supplies the notification for a brand group-buy list push. When the item's data holds an id,
 * tapping opens AutoSubBrandBuyListActivity with a DataItem under "brand" and type "12"; with
 * empty data no content intent is set here. Ids come from a static counter starting at 120000.
 */
public class AutoSubBrandBuyListPushNotification extends AbsPushNotification {
    /**
     * 品牌车团购列表式样requestcode
     * */
    private static final int REQUEST_CODE_AUTOSUBBRAND = 120000;

    /**
     * 品牌车团购列表ID
     * */
    private static int NOTIFICATION_ID_AUTOSUBBRAND = 120000;

    public AutoSubBrandBuyListPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject json) {
        String id = mNotificationItem.getData();
        // Example: id "3" has hashCode 51, giving request code 120000 + 51 = 120051.
        if (!StringUtil.isEmpty(id)) {
            Intent intent = new Intent(mContext, AutoSubBrandBuyListActivity.class);
            // Only the id is set on the DataItem; its other fields keep the values its constructor
            // gives them.
            DataItem item = new DataItem();
            item.setId(id);
            intent.putExtra("brand", item);
            intent.putExtra("type", "12");
            // Request code derived from the brand id plus FLAG_UPDATE_CURRENT: only notifications of
            // the same brand share one PendingIntent.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_AUTOSUBBRAND + id.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }
    }

    @Override
    protected int getNotificationId() {
        // Post-increment gives 120000, 120001 and so on, shared by all instances.
        return NOTIFICATION_ID_AUTOSUBBRAND++;
    }

    @Override
    protected void notice() {
    }
}
