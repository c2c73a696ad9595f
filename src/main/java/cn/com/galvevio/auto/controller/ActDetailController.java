/*
 * Loads one activity's details for a group through a shared controller. It posts the user's mobile
 * and identity together with the activity and group ids, and parses the reply with
 * ActDetailParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.ActDetailParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class ActDetailController extends BaseController<ActDetailParser> {
    
    private static ActDetailController instance = null;

    private ActDetailController() {
    }

    /**
     * Lazily builds the single instance, locking only while it is still null.
     */
    public static ActDetailController getInstance() {
        if (instance == null) {
            synchronized (ActDetailController.class) {
                if (instance == null) {
                    instance = new ActDetailController();
                }
            }
        }
        return instance;
    }
    
    public void requestActivityInfo(String activityId, String groupId,ResponseListener<ActDetailParser> callBack) {
        // Both ids must be non-empty; otherwise the call returns without a request and the
        // callback is not invoked.
        if (!StringUtil.isEmpty(activityId) && !StringUtil.isEmpty(groupId)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            params.put("activity_id", activityId);
            params.put("group_id", groupId);

            // A new parser is made for each request and passed with the listener to requestByPost.
            ActDetailParser parser = new ActDetailParser();
            requestByPost("http://carshop.example/V3/imgroup/activityInfo", params, callBack, parser);
        }
    }
}
