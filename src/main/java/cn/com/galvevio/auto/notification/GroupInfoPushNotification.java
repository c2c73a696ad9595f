/*
 * Turns a push payload into a tap action that opens the group info screen for the group id in the
 * notification item's data. setBuilder attaches the PendingIntent only when that id is non-empty,
 * and getNotificationId hands out ids from a class-wide counter.
 */
package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.act.GroupInfoActivity;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

public class GroupInfoPushNotification extends AbsPushNotification {

    public GroupInfoPushNotification(JSONObject JSONObject) {
        super(JSONObject);
    }

    private static final int REQUEST_CODE_GROUPINFO = 130000;

    /**
     * Shared by every instance and post-incremented on each call, so ids run 130000, 130001, and
     * so on, restarting with the process.
     */
    private static int NOTIFICATION_ID_GROUPINFO = 130000;

    @Override
    protected void notice() {

    }


    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject JSONObject) {

        String id = mNotificationItem.getData();
        if (!StringUtil.isEmpty(id)) {
            Intent intent = new Intent(mContext, GroupInfoActivity.class);
            // The id must be numeric text: "42" becomes 42L, while "abc" makes parseLong throw
            // NumberFormatException.
            intent.putExtra("groupId", Long.parseLong(id));
            intent.putExtra("type", "13");
            // Request code follows the group id, so each group keeps its own PendingIntent, and
            // FLAG_UPDATE_CURRENT only refreshes notifications of the same group.
            PendingIntent pi = PendingIntent.getActivity(mContext, REQUEST_CODE_GROUPINFO + id.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
        }
    }

    @Override
    protected int getNotificationId() {
        return NOTIFICATION_ID_GROUPINFO++;
    }

}
