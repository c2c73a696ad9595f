/*
 * Loads a group's notice. The caller's id is sent as group_id together with the user's identity
 * and mobile, and the reply is parsed by a new GroupNoticeParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GroupNoticeParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class GroupNoticeController extends BaseController<GroupNoticeParser> {
    private static GroupNoticeController instance;

    private GroupNoticeController() {
        super();
    }

    /**
     * Lazily creates the shared instance, re-checking null inside the class lock.
     */
    public static GroupNoticeController getInstance() {
        if (instance == null) {
            synchronized (GroupNoticeController.class) {
                if (instance == null) {
                    instance = new GroupNoticeController();
                }
            }
        }
        return instance;
    }

    public void requestGroupNotice(String tribe_id, ResponseListener<GroupNoticeParser> callBack) {
        // If the id is empty, no request is sent and the callback never runs, so a waiting screen
        // gets no reply.
        if (!StringUtil.isEmpty(tribe_id)) {
            Map<String, String> map = HttpUtils.getMap();
            map.put("group_id", tribe_id);
            map.put("identity", getIdentity());
            map.put("mobile", getMobile());
            GroupNoticeParser parser = new GroupNoticeParser();
            requestByPost("http://carbuy.example/V3/imgroup/notice", map, callBack, parser);
        }
    }
}
