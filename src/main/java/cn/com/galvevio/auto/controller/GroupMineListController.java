/*
 * Fetches the groups the signed-in user belongs to. It posts the user's mobile and identity and
 * reuses GroupAllListParser, the same parser type as the all-groups listing, so both lists share
 * one response shape.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GroupAllListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class GroupMineListController extends BaseController<GroupAllListParser> {
    private static GroupMineListController instance;

    private GroupMineListController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, repeating the null check under a lock.
     */
    public static GroupMineListController getInstance() {
        if (instance == null) {
            synchronized (SmsTempController.class) {
                if (instance == null) {
                    instance = new GroupMineListController();
                }
            }
        }

        return instance;
    }

    public void requestGroupList(String page, String pageSize, ResponseListener<GroupAllListParser> callBack) {
        Map<String, String> map = HttpUtils.getMap();
        map.put("mobile", getMobile());
        map.put("identity", getIdentity());
        GroupAllListParser parser = new GroupAllListParser();
        requestByPost("http://carbuy.example/V3/imgroup/myList", map, callBack, parser);
    }
}
