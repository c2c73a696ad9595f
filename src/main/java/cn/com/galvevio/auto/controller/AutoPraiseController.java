/*
 * Fetches review summary information for a car into an AutoPraiseParser. The request carries the
 * caller's tag so it can be cancelled by tag.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoPraiseParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class AutoPraiseController extends BaseController<AutoPraiseParser>{
    
    private AutoPraiseController(){
    }
    
    private static AutoPraiseController instance = null;
    
    /**
     * Builds the singleton on first call, rechecking null inside the class lock.
     */
    public static AutoPraiseController getInstance() {
        if (instance == null) {
            synchronized (AutoPraiseController.class) {
                if (instance == null) {
                    instance = new AutoPraiseController();
                }
            }
        }
        return instance;
    }
    
    /**
     * The id parameter is sent under the car_id key. An empty id skips the request, and the
     * listener gets no callbacks.
     */
    public void requestPraise(String id,ResponseListener<AutoPraiseParser> callBack, String tag) {
        if (!StringUtil.isEmpty(id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("car_id", id);
            AutoPraiseParser parser = new AutoPraiseParser();
            super.requestByPost("http://api.autoapp.example/V3/koubei/info", params, callBack, parser, tag);
        }
        
    }

}
