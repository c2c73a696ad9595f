/*
 * Fetches one page of system messages for the current user. requestSysMsg sends the inherited
 * mobile and identity together with page and pageSize to the sysMsg endpoint, and a
 * SysMsgListParser decodes the reply for the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SysMsgListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class SysMsgListController extends BaseController<SysMsgListParser> {

    private static SysMsgListController instance;

    private SysMsgListController() {
    }

    /**
     * Double-checked lazy creation of the shared controller; the inner null test keeps two racing
     * first calls from each building one.
     */
    public static SysMsgListController getInstance() {
        if (instance == null) {
            synchronized (SysMsgListController.class) {
                if (instance == null) {
                    instance = new SysMsgListController();
                }
            }
        }

        return instance;
    }

    /**
     * 获取系统消息列表
     * 
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void requestSysMsg(String page, String pageSize, ResponseListener<SysMsgListParser> callBack) {
        // Nothing is validated: page and pageSize are put as given, even when null or empty, and
        // the request is always sent.
        Map<String, String> paramsMap = HttpUtils.getMap();
        paramsMap.put("mobile", getMobile());
        paramsMap.put("identity", getIdentity());
        paramsMap.put("page", page);
        paramsMap.put("pageSize", pageSize);

        SysMsgListParser parser = new SysMsgListParser();
        requestByPost("http://cars.example/V3/user/sysMsg", paramsMap, callBack, parser);
    }

}
