/*
 * Sets up the local logging library and reports usage statistics. onLaunchApp builds LogParams
 * (database, app key, from/wm/chwm channel values, an empty weibo uid, automatic upload), creates
 * the LogManager, records a launch, uploads crash info, and registers a foreground listener. That
 * listener requests a launch report and stores the returned customer on the application. addEvents
 * and startDAU both read the LogManager through getInstance and check it for null. startDAU sends
 * a daily-active-user GET on a background thread; when check is set, it records the date of a
 * successful report so later calls on the same date return early.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.LaunchReportController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.parser.LaunchReportParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.crash.CrashManager;
import cn.com.galvevio.locallog.manager.LogManager;
import cn.com.galvevio.locallog.manager.LogParams;
import cn.com.galvevio.locallog.manager.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatisticsUtils {

    /**
     * Default value passed to PackerNg.getMarket by both getWM and getCHWM.
     */
    private static final String DEFAULT_CHWM = "00000_0001";

    /**
     * 添加事件统计
     *
     * @param event_id
     * @return
     */
    public static boolean addEvents(String event_id) {

        // Returns true only when event_id is non-empty, a LogManager exists and its addEvents
        // result is zero or more. Any exception also yields false.
        boolean addEvents = false;
        if (!TextUtils.isEmpty(event_id)) {
            try {
                LogManager manager = LogManager.getInstance();
                if (manager != null && manager.addEvents(event_id) >= 0) {
                    addEvents = true;
                }
            } catch (Exception e) {
            }
        }
        return addEvents;
    }

    public static void onLaunchApp(Context context) {
        LogParams logParams = new LogParams(context);
        logParams.setDbName("SinaAutoLog.db");
        logParams.setAppkey("YOUR_LOG_APP_KEY");
        logParams.setFrom(getFrom(context));
        logParams.setWm(getWM(context));
        logParams.setChwm(getCHWM(context));
        // ssouid always ends up as "" here, so an empty weibo uid is logged.
        String ssouid = null;
        if (ssouid == null)
            ssouid = "";
        logParams.setWeibo_uid(ssouid);
        logParams.setUploadLogDataAuto(true);
        // The manager must be created here before the launch count and the listener below can use
        // it. Until this runs, addEvents and startDAU find getInstance null and do nothing.
        LogManager.createInstance(logParams);
        // 记录应用启动数
        LogManager.onLaunchApp();
        // 崩溃日志上传
        CrashManager cm = new CrashManager();
        cm.uploadCrashInfo2Server();
        LogManager manager = LogManager.getInstance();
        if (manager != null) {
            // Each foreground notification triggers a launch-report request. On success, the
            // customer from the response replaces the one held by the application.
            manager.setOnbringToForegroundListener(new LogManager.OnbringToForegroundListener() {
                @Override
                public void onBringToForeground() {
                    LaunchReportController.getInstance().requestLaunchReport(
                            new BaseResponseHandler<LaunchReportParser>() {

                                @Override
                                public void onSuccessPostExecute(LaunchReportParser response) {
                                    AutoApplication
                                            .getAutoApplication()
                                            .setCutomer(
                                                    response.getLaunchReportItem().getCutomer());

                                }
                            });
                }
            });
        }
    }

    /**
     * getWM and getCHWM return the same value. Both ignore the context argument and use the
     * application instance instead.
     */
    public static String getWM(Context context) {

        return PackerNg.getMarket(AutoApplication.getAutoApplication(), DEFAULT_CHWM);
    }

    public static String getCHWM(Context context) {
        return PackerNg.getMarket(AutoApplication.getAutoApplication(), DEFAULT_CHWM);
    }

    /**
     * Reads key FROM from the asset autoConfig.properties. The result is "" when the key is absent
     * or the file cannot be loaded.
     */
    public static String getFrom(Context context) {
        return getProperties(context, "autoConfig.properties", "FROM");
    }

    public static String getProperties(Context context, String fileName, String key) {
        Properties pro = loadConfig(context, fileName);
        String value = pro.getProperty(key, "");
        return value;
    }


    /**
     * 加载配置文件
     *
     * @param context
     * @param file    配置文件路径
     * @return Properties
     */
    public static Properties loadConfig(Context context, String file) {
        // Any exception while opening or loading is swallowed, so the caller gets an empty or
        // partly filled Properties, never null.
        Properties properties = new Properties();
        try {
            InputStream inPutStream = context.getAssets().open(file);
            properties.load(inPutStream);
            inPutStream.close();
        } catch (Exception e) {
        }
        return properties;
    }

    public static void startDAU(final Boolean check, final Boolean launch, final Context context) {
        // With check set, the stored date is compared case-insensitively with today's date string.
        // A match means today was already reported, so no request is sent.
        if (check) {
            String lastDauDate = SharedPreferenceData.getStringSp(context, R.string.key_startdau_value);
            if (lastDauDate.equalsIgnoreCase(LogUtils.getDateNowString())) {
                return;
            }
        }

        // The network call runs on a new thread, so startDAU returns right away and the caller
        // cannot see the result.
        new Thread() {
            @Override
            public void run() {
                String ssouid = null;
                if (ssouid == null)
                    ssouid = "";
                // isweibo is always sent as 0, and ssouid as "".
                Integer isweibo = 0;
                LogManager manager = LogManager.getInstance();
                // Without a created LogManager, nothing is sent and no date is saved.
                if (manager != null) {
                    String url = "";
                    // count uid
                    LogUtils logUtils = LogUtils.getInstance(context);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("uid", logUtils.getDeviceId()));
                    params.add(new BasicNameValuePair("wm", manager.getWm()));
                    params.add(new BasicNameValuePair("from", manager.getFrom()));
                    params.add(new BasicNameValuePair("chwm", manager.getChwm()));
                    params.add(new BasicNameValuePair("ssouid", ssouid));
                    params.add(new BasicNameValuePair("isweibo", isweibo.toString()));
                    params.add(new BasicNameValuePair("new_uid", logUtils.getWeiboDeviceId()));
                    params.add(new BasicNameValuePair("sysversion", manager.getOs_version()));
                    if (launch) {
                        params.add(new BasicNameValuePair("event", "launch"));
                    }
                    UserModel userModel = AutoApplication.getAutoApplication().getUserModel();
                    // loguid (the user's mobile) is added only when a user model is present.
                    if (userModel != null) {
                        params.add(new BasicNameValuePair("loguid", userModel.getMobile()));
                    }
                    params.add(new BasicNameValuePair("imei", logUtils.getIMEI()));
                    params.add(new BasicNameValuePair("mac", logUtils.getMacAddress()));
                    params.add(new BasicNameValuePair("manufacturer", Build.MANUFACTURER));
                    params.add(new BasicNameValuePair("model", Build.MODEL));
                    url = HttpUtils.getURL("http://stats.example/util/client_dau.json", params);
                    Log.i("DAU统计", "client_dau request");
                    byte[] result = Util.httpGet(url);
                    // The date is saved only when check is set and the GET returned a non-null
                    // body. A failed request therefore leaves the old date, and the next checked
                    // call tries again. Calls with check false never update the date.
                    if (check) {
                        // 上报成功
                        if (result != null) {
                            SharedPreferenceData.writeStringSp(context, R.string.key_startdau_value,
                                    LogUtils.getDateNowString());
                        }
                    }
                }
            }
        }.start();
    }
}
