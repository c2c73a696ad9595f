/*
 * Asks to add the signed-in user to a group. It posts the group id with the user's mobile and
 * identity and reads the reply with a plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class JoinGroupController extends BaseController<BaseParser> {
    private static JoinGroupController instance;

    private JoinGroupController() {
        super();
    }

    /**
     * Lazily creates the shared instance, checking null a second time inside the class lock.
     */
    public static JoinGroupController getInstance() {
        if (instance == null) {
            synchronized (JoinGroupController.class) {
                if (instance == null) {
                    instance = new JoinGroupController();
                }
            }
        }

        return instance;
    }

    public void requestJoinGroup(String groupId, ResponseListener<BaseParser> callBack) {
        // An empty groupId skips the request entirely, so the callback is never invoked.
        if(!StringUtil.isEmpty(groupId)) {
            Map<String, String> map = HttpUtils.getMap();
            map.put("group_id", groupId);
            map.put("mobile", getMobile());
            map.put("identity", getIdentity());
            BaseParser parser = new BaseParser();
            requestByPost("http://carbuy.example/V3/imgroup/join", map, callBack, parser);
        }
    }
}
