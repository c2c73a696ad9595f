/*
 * Loads a paged list of articles for one car into an AutoInfoListParser. The request carries the
 * caller's tag so it can be cancelled by tag.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoInfoListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class AutoInfoListController extends BaseController<AutoInfoListParser> {
    
    private AutoInfoListController() {
    }
    
    private static AutoInfoListController instance = null;
    
    /**
     * Lazy creation with double null checks around the class lock.
     */
    public static AutoInfoListController getInstance() {
        if (instance == null) {
            synchronized (AutoInfoListController.class) {
                if (instance == null) {
                    instance = new AutoInfoListController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Only car_id is required. Page and pageSize are forwarded unchecked, so the server's handling
     * of empty or non-numeric values decides the result.
     */
    public void requestInfoList(String car_id,String page,String pageSize, ResponseListener<AutoInfoListParser> callBack, String tag) {
        if (!StringUtil.isEmpty(car_id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("car_id", car_id);
            params.put("page", page);
            params.put("pageSize", pageSize);
            AutoInfoListParser parser = new AutoInfoListParser();
            super.requestByPost("http://api.autoapp.example/V3/zixun/list", params, callBack, parser, tag);
        }
        
    }
    
}
