package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.ActListActivity;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

/**
 * Supplies the notification for an activity push. When the item's data holds a tribe id, tapping
 * opens ActListActivity with that id under "tribe_id"; with empty data no content intent is set
 * here. Notification ids come from a static counter shared by every instance.
 */
public class ActivityPushNotification extends AbsPushNotification {

    /**
     * 活动ID
     * */
    private static int NOTIFICATION_ID_ACTIVITY = 30000;

    /**
     * 活动requestcode
     * */
    private static final int REQUEST_CODE_ACTIVITY = 30000;

    public ActivityPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject json) {
        
        String tribeId = mNotificationItem.getData();
        // Example: data "7" has hashCode 55, giving request code 30000 + 55 = 30055.
        if (!StringUtil.isEmpty(tribeId)) {
            Intent intent = new Intent(mContext, ActListActivity.class);
            intent.putExtra("tribe_id", tribeId);
            // Request code depends on the tribe id, so each tribe gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT only refreshes the one for the same tribe.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_ACTIVITY + tribeId.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }
    }

    @Override
    protected int getNotificationId() {
        // Post-increment returns the current value, so ids go 30000, 30001 and so on; the count
        // starts over when the process restarts.
        return NOTIFICATION_ID_ACTIVITY++;
    }

    /**
     * Does nothing for this push.
     */
    @Override
    protected void notice() {
    }
}
