/*
 * Fetches paged activity lists through one shared controller. One overload asks for the user's own
 * activities, and the other asks for a tribe's activities by group id. Both add the user's mobile
 * and identity from BaseController, post the form, and hand the reply to a new ActParser and to
 * the caller's listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.ActParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 活动列表 Controller
 * 
 */
public class ActController extends BaseController<ActParser> {

    /**
     * Created lazily by getInstance.
     */
    private static ActController instance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private ActController() {

    }

    /**
     * Double-checked lazy creation: the class lock is taken only while the instance is still null.
     */
    public static ActController getInstance() {
        if (instance == null) {
            synchronized (ActController.class) {
                if (instance == null) {
                    instance = new ActController();
                }
            }
        }
        return instance;
    }

    /**
     * 我的活动列表
     * 
     * @param type
     *            活动类型
     * @param page
     *            页码
     * @param pageSize
     *            每页项数
     * @param callBack
     *            请求回调
     */
    public void requestAct(String type, String page, String pageSize, ResponseListener<ActParser> callBack) {
        // An empty type sends nothing, and the callback is never called.
        if (!StringUtil.isEmpty(type)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            params.put("type", type);
            // Page and page size are passed through as strings without any checks.
            params.put("page", page);
            params.put("pageSize", pageSize);

            ActParser parser = new ActParser();
            requestByPost("http://carshop.example/V3/activity/my", params, callBack, parser);
        }
    }

    /**
     * 车友会活动列表
     * 
     * @param tribeId
     *            车友会的ID号
     * @param type
     *            活动类型
     * @param page
     *            页码
     * @param pageSize
     *            每页项数
     * @param callBack
     *            请求回调
     */
    public void requestAct(String tribeId, String type, String page, String pageSize, ResponseListener<ActParser> callBack) {
        // Both the tribe id and the type must be non-empty; otherwise no request is made and the
        // listener hears nothing.
        if (!StringUtil.isEmpty(tribeId) && !StringUtil.isEmpty(type)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            // The tribe id is sent under the group_id key.
            params.put("group_id", tribeId);
            params.put("type", type);
            params.put("page", page);
            params.put("pageSize", pageSize);

            ActParser parser = new ActParser();
            requestByPost("http://carshop.example/V3/activity/list", params, callBack, parser);
        }
    }
}
