/*
 * Picks the handler class for a pushed payload from two string fields of its extra object. For "1"
 * to "14", app_awake selects a shown notification type. A value of "0" means a silent message
 * whose kind comes from push_dot. Any other value, including a missing field, leaves the result
 * null, so callers must check it before use.
 */
package cn.com.galvevio.auto.notification;

import org.json.JSONObject;

public class PushNotificationFactory {

    public static IPushNotification getPushNotification(JSONObject jsonObject) {
        IPushNotification pushNotification = null;
        // extra must be present as a JSON object; otherwise optJSONObject returns null and the
        // next line throws NullPointerException.
        JSONObject extraJSON = jsonObject.optJSONObject("extra");

        // optString gives an empty string when the key is absent, which matches no branch.
        String appAwake = extraJSON.optString("app_awake");
        if ("0".equals(appAwake)) {
            //silent messages: coupon, order or activity
            String pushDot = extraJSON.optString("push_dot");
            // For example, push_dot "2" yields OrderPushMessage; a push_dot outside "1" to "3"
            // returns null.
            if ("1".equals(pushDot)) {
                pushNotification = new CouponPushMessage(jsonObject);
            } else if ("2".equals(pushDot)) {
                pushNotification = new OrderPushMessage(jsonObject);
            } else if ("3".equals(pushDot)) {
                pushNotification = new ActivityPushMessage(jsonObject);
            }
        } else if ("1".equals(appAwake)) {
            pushNotification = new AutoListPushNotification(jsonObject);
        } else if ("2".equals(appAwake)) {
            pushNotification = new AutoDetailPushNotification(jsonObject);
        } else if ("3".equals(appAwake)) {
            pushNotification = new ActivityPushNotification(jsonObject);
        } else if ("4".equals(appAwake)) {
            pushNotification = new WebPagePushNotification(jsonObject);
        } else if ("5".equals(appAwake)) {
            pushNotification = new SpecialPushNotification(jsonObject);
        } else if ("6".equals(appAwake)) {
            pushNotification = new OrderPushNotification(jsonObject);
        } else if ("7".equals(appAwake)) {
            pushNotification = new ForceOfflinePushMessage(jsonObject);
        } else if ("8".equals(appAwake)) {
            pushNotification = new CouponPushNotification(jsonObject);
        } else if ("9".equals(appAwake)) {
            pushNotification = new AutoMainPushNotification(jsonObject);
        } else if ("10".equals(appAwake)) {
            pushNotification = new AutoBuyPushNotification(jsonObject);
        } else if ("11".equals(appAwake)) {
            pushNotification = new AutoBuyDetailPushNotification(jsonObject);
        } else if ("12".equals(appAwake)) {
            pushNotification = new AutoSubBrandBuyListPushNotification(jsonObject);
        } else if ("13".equals(appAwake)) {
            // For example, app_awake "13" yields GroupInfoPushNotification.
            pushNotification = new GroupInfoPushNotification(jsonObject);
        } else if ("14".equals(appAwake)) {
            pushNotification = new SalesStorePushNotification(jsonObject);
        }
        return pushNotification;
    }
}
