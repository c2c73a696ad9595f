/*
 * Loads details for one group. The caller's id goes into the form under the key group_id,
 * alongside the user's identity and mobile. The result is parsed by a new GroupInfoParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GroupInfoParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class GroupInfoController extends BaseController<GroupInfoParser> {
    private static GroupInfoController instance;

    private GroupInfoController() {
        super();
    }

    /**
     * Lazily creates the shared instance, re-checking null inside the class lock.
     */
    public static GroupInfoController getInstance() {
        if (instance == null) {
            synchronized (GroupInfoController.class) {
                if (instance == null) {
                    instance = new GroupInfoController();
                }
            }
        }

        return instance;
    }

    public void requestGroupInfo(String tribe_id, ResponseListener<GroupInfoParser> callBack) {
        // An empty id sends nothing and the callback never fires, so callers must not wait on it
        // in that case.
        if (!StringUtil.isEmpty(tribe_id)) {
            Map<String, String> map = HttpUtils.getMap();
            map.put("group_id", tribe_id);
            map.put("identity", getIdentity());
            map.put("mobile", getMobile());
            GroupInfoParser parser = new GroupInfoParser();
            requestByPost("http://carbuy.example/V3/imgroup/info", map, callBack, parser);
        }
    }
}
