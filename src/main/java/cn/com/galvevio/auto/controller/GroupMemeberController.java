/*
 * Requests the member list of one group. The caller's tribeId is sent under the key group_id, with
 * the user's mobile and identity, and parsed by a new GroupMemeberParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GroupMemeberParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class GroupMemeberController extends BaseController<GroupMemeberParser> {
    private static GroupMemeberController instance;

    private GroupMemeberController() {
        super();
    }

    /**
     * Lazily creates the shared instance, checking null a second time inside the lock so only one
     * is built.
     */
    public static GroupMemeberController getInstance() {
        if (instance == null) {
            synchronized (GroupMemeberController.class) {
                if (instance == null) {
                    instance = new GroupMemeberController();
                }
            }
        }
        return instance;
    }

    public void requestTribeUserList(String tribeId, ResponseListener<GroupMemeberParser> callBack) {
        // An empty tribeId returns at once without a request, so the callback is not called.
        if (!StringUtil.isEmpty(tribeId)) {
            Map<String, String> map = HttpUtils.getMap();
            map.put("mobile", getMobile());
            map.put("identity", getIdentity());
            map.put("group_id",tribeId);
            GroupMemeberParser parser = new GroupMemeberParser();
            requestByPost("http://carbuy.example/V3/imgroup/userList", map, callBack, parser);
        }
    }
}
