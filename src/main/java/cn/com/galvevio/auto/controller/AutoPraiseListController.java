/*
 * Loads a paged list of reviews for a car in the current city into an AutoPraiseListParser. The
 * caller's tag is attached for cancellation.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoPraiseListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class AutoPraiseListController extends BaseController<AutoPraiseListParser>{
    
    private AutoPraiseListController(){
    }
    
    private static AutoPraiseListController instance = null;
    
    /**
     * Lazy singleton creation, with the null check repeated while holding the class lock.
     */
    public static AutoPraiseListController getInstance() {
        if (instance == null) {
            synchronized (AutoPraiseListController.class) {
                if (instance == null) {
                    instance = new AutoPraiseListController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Only id is checked, and it is sent as car_id. The city is read from the application at call
     * time, and page and pageSize are passed through untouched.
     */
    public void requestPraise(String id,String page,String pageSize,ResponseListener<AutoPraiseListParser> callBack, String tag) {
        if (!StringUtil.isEmpty(id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("city", getCity());
            params.put("car_id", id);
            params.put("page", page);
            params.put("pageSize", pageSize);
            AutoPraiseListParser parser = new AutoPraiseListParser();
            super.requestByPost("http://api.autoapp.example/V3/koubei/list", params, callBack, parser, tag);
        }
        
    }

}
