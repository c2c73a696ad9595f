/*
 * Wraps the push SDK's PushSystemMethod in a lazily created singleton that keeps the application
 * context. startSpnsPush is the entry point: when mMethod is still null it runs initService, which
 * gets the SDK instance, initializes it with the app id, package name, client UA and the two
 * action names, enables pushing, then calls startSpnsPush again to enable the service and call
 * appStart. quitMpsPush only disables a service that was already initialized. Registering a stored
 * aid with the server goes through PushIdSettingController.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.galvevio.auto.controller.PushIdSettingController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

import com.sina.push.spns.PushSystemMethod;

public class SinaPushServiceUtils {

    private static SinaPushServiceUtils mSinaPushServiceUtils;

    /**
     * Not synchronized. The context is used only on the first call; later calls return the
     * existing instance whatever context they pass.
     */
    public static SinaPushServiceUtils getInstance(Context context) {
        if (mSinaPushServiceUtils == null) {
            mSinaPushServiceUtils = new SinaPushServiceUtils(context);
        }
        return mSinaPushServiceUtils;
    }

    public static final String APP_ID = "YOUR_PUSH_APP_ID";
    public static final String LANG = "zh_CN";
    public static final String CHANNEL_WM = "";
    public static final String FROM_ID = "";

    /**
     * Both action names end with APP_ID, so they are specific to that id.
     */
    public static final String ACTION_SERVER = "sina.push.spns.action.service."
            + APP_ID;
    public static final String ACTION_MSG_RECV = "sina.push.spns.action.msgreceive."
            + APP_ID;


    private PushSystemMethod mMethod;
    private Context mContext;

    public SinaPushServiceUtils(Context context) {
        // Keeps the application context so the static singleton does not hold on to a
        // shorter-lived Activity context.
        mContext = context.getApplicationContext();
    }

    private void initService() {
        mMethod = PushSystemMethod.getInstance(mContext);
        mMethod.initialize(APP_ID, mContext.getPackageName(), getClientUa(), ACTION_SERVER, ACTION_MSG_RECV, CHANNEL_WM,
                FROM_ID);
        mMethod.setCanPushFlag(1);
        // This recursion stops after one level because mMethod is now non-null, so the second call
        // takes the enable-and-start branch.
        startSpnsPush();
    }

    public String getClientUa() {
        // Manufacturer and model are joined by two spaces, then four fields are joined by "__",
        // giving the form "maker  model__package__appVersion__osVersion".
        String CLIENT_UA = String.format("%s__%s__%s__%s", PhoneInfoUtils.getDeviceManufacturer()
                + "  " + PhoneInfoUtils.getPhoneModel(true), mContext.getPackageName(), PhoneInfoUtils.getAppVersionNum(mContext),
                PhoneInfoUtils.getOSVersionNum());
        Log.e("CLIENT_UA", CLIENT_UA);
        return CLIENT_UA;
    }

    public void startSpnsPush() {
        if (mMethod != null) {
            // A SecurityException from the SDK is caught and ignored, so the caller gets no signal
            // that the start failed.
            try {
                mMethod.setPushServiceEnabled(true);
                mMethod.appStart();
            } catch (SecurityException e) {
            }
        } else {
            initService();
        }
    }

    public void regNotificationoService() {
        // A missing or empty stored aid skips registration entirely.
        String aid = SharedPreferenceData.getStringSp(mContext, R.string.sps_aid);
        if (!TextUtils.isEmpty(aid)) {
            regNotificationToService(aid);
        }
    }

    public void quitMpsPush() {
        if (mMethod != null) {
            mMethod.setPushServiceEnabled(false);
        }
    }

    public void regNotificationToService(String aid) {
        PushIdSettingController.getInstance().requestSetDeviceAndPushId(aid, new BaseResponseHandler());

    }
}
