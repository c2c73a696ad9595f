package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.MainTabActivity;

import org.json.JSONObject;

/**
 * Supplies the notification for this push: tapping opens MainTabActivity with tab 2. Ids come from
 * a static counter starting at 10000.
 */
public class AutoListPushNotification extends AbsPushNotification {

    /**
     * 购车报ID
     * */
    private static int NOTIFICATION_ID_AUTOLIST = 10000;

    /**
     * 购车报式样requestcode
     * */
    private static final int REQUEST_CODE_AUTOLIST = 10000;

    public AutoListPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject json) {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        intent.putExtra("tab", 2);
        // A fixed request code with FLAG_UPDATE_CURRENT means all these notifications reuse one
        // PendingIntent with the same extras.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_AUTOLIST, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
    }

    @Override
    protected int getNotificationId() {
        // Post-increment gives 10000, 10001 and so on, shared by all instances.
        return NOTIFICATION_ID_AUTOLIST++;
    }

    @Override
    protected void notice() {
    }

}
