package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.MainTabActivity;

import org.json.JSONObject;

/**
 * 首页推送
 */
public class AutoMainPushNotification extends AbsPushNotification {

    /**
     * 首页ID
     * */
    private static int NOTIFICATION_ID_AUTOMAIN = 90000;

    /**
     * 首页式样requestcode
     * */
    private static final int REQUEST_CODE_AUTOMAIN = 90000;

    public AutoMainPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject json) {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        intent.putExtra("tab", 0);
        intent.putExtra("type", "9");
        // A fixed request code with FLAG_UPDATE_CURRENT means every notification of this kind
        // shares one PendingIntent, and the same constant extras are written each time.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_AUTOMAIN, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
    }

    @Override
    protected int getNotificationId() {
        // Post-increment gives 90000, 90001 and so on, shared by all instances.
        return NOTIFICATION_ID_AUTOMAIN++;
    }

    @Override
    protected void notice() {
    }

}
