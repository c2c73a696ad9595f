/*
 * Fetches the signed-in user's group list, but only when an identity is present. It posts mobile
 * and identity and parses the reply with GroupListParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GroupListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class GroupListController  extends BaseController<GroupListParser> {
    private static GroupListController instance;

    private GroupListController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, with a second null check under the lock.
     */
    public static GroupListController getInstance() {
        if (instance == null) {
            synchronized (GroupListController.class) {
                if (instance == null) {
                    instance = new GroupListController();
                }
            }
        }

        return instance;
    }

    public void requestGroupList(ResponseListener<GroupListParser> callBack) {
        Map<String, String> map = HttpUtils.getMap();
        // When getIdentity is empty, the map obtained above is dropped, no request is made and the
        // callback is never invoked.
        if(!StringUtil.isEmpty(getIdentity())) {
            map.put("mobile", getMobile());
            map.put("identity", getIdentity());
            GroupListParser parser = new GroupListParser();
            requestByPost("http://carbuy.example/V3/imgroup/list", map, callBack, parser);
        }
    }
}
