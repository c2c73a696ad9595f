/*
 * Contract for one push handler: notify receives the whole pushed JSON payload.
 */
package cn.com.galvevio.auto.notification;

import org.json.JSONObject;

public interface IPushNotification {

    public void notify(JSONObject jsonObject);
}
