/*
 * Handles both extras of one broadcast independently. A non-empty aid is saved to shared
 * preferences and registered with the push service, then a non-empty msg is parsed and passed to
 * the handler that PushNotificationFactory returns.
 */
package cn.com.galvevio.auto.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.SinaPushServiceUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.core.xutils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪推送的消息接收（action为SinaPushServiceUtils.ACTION_MSG_RECV）：
 * 带"aid"时是推送服务分配的推送id，保存并上报服务器；带"msg"时是推送消息的JSON，交给对应的推送处理
 */
public class SinaPushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_AID = "aid";
    public static final String EXTRA_MSG = "msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        String aid = intent.getStringExtra(EXTRA_AID);
        if (!TextUtils.isEmpty(aid)) {
            SharedPreferenceData.writeStringSp(context, R.string.sps_aid, aid);
            SinaPushServiceUtils.getInstance(context).regNotificationToService(aid);
        }
        // Checked even when aid was present, since one broadcast can carry both extras.
        String msg = intent.getStringExtra(EXTRA_MSG);
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject json = new JSONObject(msg);
                // 工厂按extra中的app_awake选择处理，没有extra的消息无法处理
                if (json.optJSONObject("extra") != null) {
                    IPushNotification pushNotification = PushNotificationFactory.getPushNotification(json);
                    // The factory can return null, in which case the message is dropped and no
                    // notification is shown.
                    if (pushNotification != null) {
                        pushNotification.notify(json);
                    }
                }
            } catch (JSONException e) {
                // Malformed msg text is only logged; the aid handling above has already run.
                LogUtils.e("push msg: " + e.getMessage());
            }
        }
    }
}
