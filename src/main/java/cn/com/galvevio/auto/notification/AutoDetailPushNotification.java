package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.AutoDetailActivity;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

/**
 * Supplies the notification for a car detail push. When the item's data holds a car id, tapping
 * opens AutoDetailActivity with "car_id"; with empty data no content intent is set here. Ids come
 * from a static counter starting at 20000.
 */
public class AutoDetailPushNotification extends AbsPushNotification {

    /**
     * 汽车详情ID
     * */
    private static int NOTIFICATION_ID_AUTODETAIL = 20000;

    /**
     * 汽车详情式样requestcode
     * */
    private static final int REQUEST_CODE_AUTODETAIL = 20000;

    public AutoDetailPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject json) {
        String carID = mNotificationItem.getData();
        if (!StringUtil.isEmpty(carID)) {
            Intent intent = new Intent(mContext, AutoDetailActivity.class);
            intent.putExtra("car_id", carID);
            // The action carries the car id, so each car gets its own PendingIntent and
            // FLAG_UPDATE_CURRENT only refreshes notifications for the same car.
            intent.setAction(AutoDetailActivity.class.getName() + "." + carID);
            // The request code stays fixed here; only the action above tells one car's intent from
            // another.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_AUTODETAIL, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }
    }

    @Override
    protected int getNotificationId() {
        // Post-increment gives 20000, 20001 and so on, shared by all instances.
        return NOTIFICATION_ID_AUTODETAIL++;
    }

    @Override
    protected void notice() {
    }
}
