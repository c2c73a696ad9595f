/*
 * Looks up brief information about a group by its group_id. requestSimpleInfo sends the current
 * user's inherited mobile and identity with the group id through requestByPost. A
 * SimpleGroupParser turns the response into the result given to the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SimpleGroupParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SimpleGroupController extends BaseController<SimpleGroupParser> {

    private static SimpleGroupController instance;

    private SimpleGroupController() {
    }

    /**
     * Returns the single shared controller, creating it under a class lock on first use; the inner
     * null test keeps two racing callers from building two.
     */
    public static SimpleGroupController getInstance() {
        if (instance == null) {
            synchronized (SimpleGroupController.class) {
                if (instance == null) {
                    instance = new SimpleGroupController();
                }
            }
        }

        return instance;
    }

    /**
     * 查询群信息
     * 
     * @param group_id
     * @param callBack
     */
    public void requestSimpleInfo(String group_id, ResponseListener<SimpleGroupParser> callBack) {
        // An empty group_id ends the call with no request and no callback.
        if (!StringUtil.isEmpty(group_id)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("mobile", getMobile());
            paramsMap.put("identity", getIdentity());
            paramsMap.put("group_id", group_id);

            SimpleGroupParser parser = new SimpleGroupParser();
            requestByPost("http://cars.example/V3/imgroup/simpleInfo", paramsMap, callBack, parser);
        }
    }

}
