/*
 * Requests one page of all chat groups. It posts only the shared map plus the paging fields and
 * parses the reply with GroupAllListParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GroupAllListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class GroupAllListController extends BaseController<GroupAllListParser> {
    private static GroupAllListController instance;

    private GroupAllListController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, checking null again once the lock is held.
     */
    public static GroupAllListController getInstance() {
        if (instance == null) {
            synchronized (SmsTempController.class) {
                if (instance == null) {
                    instance = new GroupAllListController();
                }
            }
        }

        return instance;
    }

    /**
     * Unlike most requests here, no mobile or identity is added, so the listing does not depend on
     * the signed-in user.
     */
    public void requestGroupList(String page, String pageSize, ResponseListener<GroupAllListParser> callBack) {
        Map<String, String> map = HttpUtils.getMap();
        map.put("page", page);
        map.put("pageSize", pageSize);
        GroupAllListParser parser = new GroupAllListParser();
        requestByPost("http://carbuy.example/V3/imgroup/all", map, callBack, parser);
    }
}
