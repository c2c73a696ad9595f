/*
 * Turns a push JSON payload into a status-bar notification. The constructor parses title, content
 * and data into a NotificationItem. notify then builds the notification from them and lets the
 * subclass add its click target in setBuilder. It runs the subclass's notice hook and finally
 * posts the notification under getNotificationId.
 */
package cn.com.galvevio.auto.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

import org.json.JSONObject;

/**
 * 在通知栏显示的推送：标题、内容取自推送，点击的去向由子类在setBuilder中设置
 */
public abstract class AbsPushNotification implements IPushNotification {

    protected Context mContext;

    protected NotificationItem mNotificationItem;

    /**
     * mContext comes from AutoApplication, not from the caller.
     */
    public AbsPushNotification(JSONObject json) {
        // Set before parserItem runs, because NotificationItem reads mContext for the fallback
        // title.
        mContext = AutoApplication.getAutoApplication();
        mNotificationItem = new NotificationItem().parserItem(json);
    }

    @Override
    public void notify(JSONObject json) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(mNotificationItem.getTitle())
                .setContentText(mNotificationItem.getContent())
                .setTicker(mNotificationItem.getContent())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // Called before the notification is built, so anything the subclass sets on the builder
        // ends up in it.
        setBuilder(builder, json);
        notice();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification.
        manager.notify(getNotificationId(), builder.getNotification());
    }

    /** 设置点击通知打开的页面等 */
    protected abstract void setBuilder(NotificationCompat.Builder builder, JSONObject json);

    /** 通知id，相同id的通知相互替换 */
    protected abstract int getNotificationId();

    /** 显示通知时的其他处理 */
    protected abstract void notice();

    /**
     * 推送内容：标题、正文取extra中的title、content（没有时取推送顶层的），data为打开页面所需的id或地址
     */
    public class NotificationItem {
        private String title;
        private String content;
        private String data;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getData() {
            return data;
        }

        NotificationItem parserItem(JSONObject json) {
            // A payload without an extra object uses an empty one, so every field falls back to
            // the top level or to "".
            JSONObject extra = json.optJSONObject("extra");
            if (extra == null) {
                extra = new JSONObject();
            }
            // Example: extra {"title":"A"} gives "A"; with no title in extra, a top-level
            // {"title":"B"} gives "B"; with neither, the result is "", which is then replaced by
            // the app name.
            title = extra.optString("title", json.optString("title"));
            content = extra.optString("content", json.optString("content"));
            // Has no top-level fallback, so a missing data key gives "".
            data = extra.optString("data");
            if (StringUtil.isEmpty(title)) {
                title = mContext.getString(R.string.app_name);
            }
            return this;
        }
    }
}
