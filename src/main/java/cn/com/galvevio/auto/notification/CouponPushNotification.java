package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.MineCouponActivity;

import org.json.JSONObject;

/**
 * Supplies the notification for a coupon push: tapping opens MineCouponActivity with no extras.
 * Ids come from a static counter starting at 80000.
 */
public class CouponPushNotification extends AbsPushNotification {

    /**
     * 优惠券ID
     * */
    private static int NOTIFICATION_ID_COUPON = 80000;

    /**
     * 优惠券式样requestcode
     * */
    private static final int REQUEST_CODE_COUPON = 80000;

    public CouponPushNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject json) {
        Intent intent = new Intent(mContext, MineCouponActivity.class);
        // A fixed request code with FLAG_UPDATE_CURRENT means every coupon notification opens the
        // same shared PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_COUPON, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
    }

    @Override
    protected int getNotificationId() {
        // Post-increment gives 80000, 80001 and so on, shared by all instances.
        return NOTIFICATION_ID_COUPON++;
    }

    @Override
    protected void notice() {
    }

}
