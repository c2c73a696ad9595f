/*
 * Reports an app launch. It posts the user's mobile and identity, a device description and a chwm
 * value from StatisticsUtils, then parses the reply with LaunchReportParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.LaunchReportParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;

import java.util.Map;

public class LaunchReportController extends BaseController<LaunchReportParser> {
    private static LaunchReportController instance;

    private LaunchReportController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, re-checking null under the lock.
     */
    public static LaunchReportController getInstance() {
        if (instance == null) {
            synchronized (LaunchReportController.class) {
                if (instance == null) {
                    instance = new LaunchReportController();
                }
            }
        }
        return instance;
    }

    public void requestLaunchReport(ResponseListener<LaunchReportParser> callBack){
        Map<String, String> map = HttpUtils.getMap();
        map.put("mobile", getMobile());
        map.put("identity", getIdentity());
        // The device field is made by formatting the app's device_info string resource with the
        // manufacturer and the phone model, in that order. The resource must therefore hold two
        // format slots that fit these values.
        map.put("device", String.format(
                AutoApplication.getAutoApplication().getString(
                        R.string.device_info), PhoneInfoUtils
                .getDeviceManufacturer(), PhoneInfoUtils
                .getPhoneModel(false)));
        // The value comes from StatisticsUtils using the application context.
        map.put("chwm", StatisticsUtils.getCHWM(AutoApplication.getAutoApplication()));
        LaunchReportParser parser = new LaunchReportParser();
        requestByPost("http://carhub.example/interface/user/launchReport", map, callBack, parser);
    }

}
