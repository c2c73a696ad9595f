/*
 * Fetches a car's guide information by car id into an AutoInfoParser. The caller's tag goes with
 * the request, so it can be cancelled later through cancelRequestByTag.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoInfoParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class AutoInfoController extends BaseController<AutoInfoParser>{
    
    private AutoInfoController(){
    }
    
    private static AutoInfoController instance = null;
    
    /**
     * Creates the instance lazily, rechecking null while holding the class lock.
     */
    public static AutoInfoController getInstance() {
        if (instance == null) {
            synchronized (AutoInfoController.class) {
                if (instance == null) {
                    instance = new AutoInfoController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Only car_id is sent. It carries no city or user fields, and an empty car_id skips the
     * request along with every listener callback.
     */
    public void requestInfo(String car_id,ResponseListener<AutoInfoParser> callBack, String tag) {
        if (!StringUtil.isEmpty(car_id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("car_id", car_id);
            AutoInfoParser parser = new AutoInfoParser();
            super.requestByPost("http://api.autoapp.example/V3/zixun/guide", params,
                    callBack, parser,tag);
        }
       
    }

}
