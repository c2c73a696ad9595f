package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.MainTabActivity;

import org.json.JSONObject;

/**
 * 汽车团购
 */
public class AutoBuyPushNotification extends AbsPushNotification {

    /**
     * 汽车团购ID
     * */
    private static int NOTIFICATION_ID_AUTOBUY = 100000;

    /**
     * 汽车团购式样requestcode
     * */
    private static final int REQUEST_CODE_AUTOBUY = 100000;

    public AutoBuyPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject json) {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        intent.putExtra("tab", 1);
        intent.putExtra("type", "10");
        // With a fixed request code and FLAG_UPDATE_CURRENT, all of these notifications share one
        // PendingIntent, and its constant extras are rewritten with the same values.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_AUTOBUY, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
    }

    @Override
    protected int getNotificationId() {
        // Post-increment gives 100000, 100001 and so on, shared by all instances.
        return NOTIFICATION_ID_AUTOBUY++;
    }

    @Override
    protected void notice() {
    }

}
