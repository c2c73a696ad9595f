package cn.com.galvevio.auto.notification;

import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;

import org.json.JSONObject;

/**
 * Base for push payloads handled without a notification; it keeps the payload and the application
 * context, and notify simply calls notice.
 */
public abstract class AbsPushMessage implements IPushNotification {

    protected JSONObject mJSONObject;

    protected Context mContext;

    public AbsPushMessage(JSONObject json) {
        mJSONObject = json;
        mContext = AutoApplication.getAutoApplication();
    }

    /**
     * The json argument is not read; subclasses use mJSONObject from the constructor.
     */
    @Override
    public void notify(JSONObject json) {
        notice();
    }

    abstract protected void notice();
}
