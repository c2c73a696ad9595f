/*
 * Builds the tap action for a web-page push: the notification item's data is treated as a URL and
 * opened in the in-app browser with a localized title and a type tag of "4". A non-network URL
 * leaves the notification without a content intent.
 */
package cn.com.galvevio.auto.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.webkit.URLUtil;

import cn.com.galvevio.auto.act.AutoInnerBrowserActivity;
import cn.com.galvevio.auto.trial.R;

import org.json.JSONObject;

public class WebPagePushNotification extends AbsPushNotification {

    private static final int REQUEST_CODE_WEBPAGE = 40000;

    /**
     * Post-incremented per call, so ids start at 40000 and climb by one for each notification in
     * the process.
     */
    private static int NOTIFICATION_ID_WEBPAGE = 40000;

    public WebPagePushNotification(JSONObject JSONObject) {
        super(JSONObject);
    }

    @Override
    protected void notice() {

    }


    @Override
    protected void setBuilder(NotificationCompat.Builder builder, JSONObject JSONObject) {

        String url = mNotificationItem.getData();
        if (URLUtil.isNetworkUrl(url)) {
            Intent intent = new Intent(mContext, AutoInnerBrowserActivity.class);
            intent.putExtra("param_title",
                    mContext.getString(R.string.web_page));
            intent.putExtra("url", url);
            intent.putExtra("type", "4");
            // Request code depends on the url, so each page gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT only refreshes the one for the same url.
            PendingIntent pi = PendingIntent.getActivity(mContext, REQUEST_CODE_WEBPAGE + url.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
        }
    }

    @Override
    protected int getNotificationId() {
        return NOTIFICATION_ID_WEBPAGE++;
    }

}
