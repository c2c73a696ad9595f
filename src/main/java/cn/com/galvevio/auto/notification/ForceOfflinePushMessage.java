package cn.com.galvevio.auto.notification;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.utils.ForceOfflineUtils;

import org.json.JSONObject;

/**
 * On this push, passes the payload's message text to ForceOfflineUtils.handleForceOffline, but
 * only while a user model is present.
 */
public class ForceOfflinePushMessage extends AbsPushMessage {

    public ForceOfflinePushMessage(JSONObject json) {
        super(json);
    }

    @Override
    protected void notice() {
        // 登录状态下
        if (AutoApplication.getAutoApplication().getUserModel() != null) {
            // Reads "content" from the payload's "extra" object; optString returns an empty string
            // when content is absent.
            JSONObject extra = mJSONObject.optJSONObject("extra");
            String message = extra.optString("content");
            ForceOfflineUtils.handleForceOffline(message);
        }
    }
}
