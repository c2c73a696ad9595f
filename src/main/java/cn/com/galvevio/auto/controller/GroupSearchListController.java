/*
 * Searches groups by keyword for the signed-in user. It posts mobile, identity and the keyword and
 * parses the results with a new GroupSearchListParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GroupSearchListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class GroupSearchListController extends BaseController<GroupSearchListParser> {
    private static GroupSearchListController instance;

    private GroupSearchListController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, checking null again under the lock so concurrent
     * first calls yield one object.
     */
    public static GroupSearchListController getInstance() {
        if (instance == null) {
            synchronized (GroupSearchListController.class) {
                if (instance == null) {
                    instance = new GroupSearchListController();
                }
            }
        }

        return instance;
    }

    public void requestSearchList(String keyword, ResponseListener<GroupSearchListParser> callBack) {
        // An empty keyword sends nothing and never calls the callback, so a blank search field
        // produces no request.
        if(!StringUtil.isEmpty(keyword)) {
            Map<String, String> map = HttpUtils.getMap();
            map.put("mobile", getMobile());
            map.put("identity", getIdentity());
            map.put("keyword", keyword);
            GroupSearchListParser parser = new GroupSearchListParser();
            requestByPost("http://carbuy.example/V3/imgroup/search", map, callBack, parser);
        }
    }
}
