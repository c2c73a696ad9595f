/*
 * Loads one page of a special-offer event's details. requestInfo sends the inherited city, the
 * event id and the paging values to the special info endpoint, and a SpecialParser reads the reply
 * for the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SpecialParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SpecialController extends BaseController<SpecialParser> {

    private static SpecialController instance;

    private SpecialController() {
    }

    /**
     * Lazily builds the shared controller, locking only until the first instance is stored.
     */
    public static SpecialController getInstance() {
        if (instance == null) {
            synchronized (SpecialController.class) {
                if (instance == null) {
                    instance = new SpecialController();
                }
            }
        }

        return instance;
    }

    /**
     * 特惠专场详情
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void requestInfo(String id, String page, String pageSize, ResponseListener<SpecialParser> callBack) {
        // Only id is validated; page and pageSize go into the map as given, even if null or empty.
        // An empty id sends nothing and leaves callBack uncalled.
        if (!StringUtil.isEmpty(id)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("city", getCity());
            paramsMap.put("id", id);
            paramsMap.put("page", page);
            paramsMap.put("pageSize", pageSize);

            SpecialParser parser = new SpecialParser();
            requestByPost("http://autoapi.example/interface/special/info", paramsMap, callBack, parser);
        }
    }

}
