/*
 * Sends the user's join status for an activity. It posts the activity id and status together with
 * the user's identity and mobile, and reads the reply with a plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class JoinActivityController extends BaseController<BaseParser> {
    private static JoinActivityController instance;

    private JoinActivityController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, repeating the null check inside the lock.
     */
    public static JoinActivityController getInstance() {
        if (instance == null) {
            synchronized (JoinActivityController.class) {
                if (instance == null) {
                    instance = new JoinActivityController();
                }
            }
        }
        return instance;
    }

    public void requestJoinActivity(String activity_id, String status, ResponseListener<BaseParser> callBack) {
        // Both activity_id and status must be non-empty. Otherwise the method returns silently
        // without a request or a callback.
        if(!StringUtil.isEmpty(activity_id) && !StringUtil.isEmpty(status)){
            Map<String, String> map = HttpUtils.getMap();
            map.put("activity_id", activity_id);
            map.put("identity", getIdentity());
            map.put("mobile", getMobile());
            map.put("status", status);
            BaseParser parser = new BaseParser();
            requestByPost("http://carhub.example/interface/activity/joinActivity", map, callBack, parser);
        }
    }
}
