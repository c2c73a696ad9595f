/*
 * Signs the user up for a tribe activity. A shared controller posts the activity and group ids
 * with the user's identity and mobile. A plain BaseParser reads the reply, so callers get only the
 * generic result.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 报名车友会活动
 * 
 */
public class ApplyActivityController extends BaseController<BaseParser> {

    private static ApplyActivityController instance = null;

    private ApplyActivityController() {
    }

    /**
     * Lazily creates the single instance under a class lock.
     */
    public static ApplyActivityController getInstance() {
        if (instance == null) {
            synchronized (ApplyActivityController.class) {
                if (instance == null) {
                    instance = new ApplyActivityController();
                }
            }
        }
        return instance;
    }

    public void requestApplyActivity(String activity_id, String group_id, ResponseListener<BaseParser> callBack) {
        // If either id is missing, the method returns at once and the listener is never notified.
        if (StringUtil.isEmpty(activity_id) || StringUtil.isEmpty(group_id)) {
            return;
        }
        

        Map<String, String> params = HttpUtils.getMap();
        
        params.put("activity_id", activity_id);
        params.put("group_id", group_id);
        params.put("identity", getIdentity());
        params.put("mobile", getMobile());

        // No specialized parser is used; the generic BaseParser handles this reply.
        BaseParser parser = new BaseParser();

        requestByPost("http://carshop.example/V3/activity/apply", params, callBack, parser);
    }
}
