/*
 * Reports a comment to the server through BaseController's POST pipeline, using a singleton
 * controller and the plain BaseParser as the response type. Both overloads send the comment id and
 * type. The second also sends a car id and the user's mobile. Both post to the same report
 * endpoint.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class AutoCommentReportController extends BaseController<BaseParser>{
    
    private AutoCommentReportController(){
    }
    
    private static AutoCommentReportController instance = null;
    
    /**
     * The instance is created lazily, with a second null check under the class lock so that
     * concurrent first calls share one instance.
     */
    public static AutoCommentReportController getInstance() {
        if (instance == null) {
            synchronized (AutoCommentReportController.class) {
                if (instance == null) {
                    instance = new AutoCommentReportController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Only id is checked. A null or empty type is still put into the map and sent as given. An
     * empty id means no request and no listener callback.
     */
    public void requestReport(String id, String type, ResponseListener<BaseParser> callBack) {
        if (!StringUtil.isEmpty(id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("id", id);
            params.put("type", type);
            BaseParser parser = new BaseParser();
            super.requestByPost("http://api.autoapp.example/V3/comment/report", params,
                    callBack, parser);
        }
        
    }
    
    /**
     * Unlike the shorter overload, this adds car_id unchecked and the mobile from getMobile. The
     * mobile is an empty string when no user model is loaded. Identity is not sent.
     */
    public void requestReport(String id, String type,String car_id, ResponseListener<BaseParser> callBack) {
        if (!StringUtil.isEmpty(id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("id", id);
            params.put("type", type);
            params.put("car_id", car_id);
            params.put("mobile", getMobile());
            BaseParser parser = new BaseParser();
            super.requestByPost("http://api.autoapp.example/V3/comment/report", params,
                    callBack, parser);
        }
        
    }

}
