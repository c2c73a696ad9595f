/*
 * Sends a support action for a comment through BaseController, with a singleton controller and
 * BaseParser responses. The two overloads go to different endpoints. The shorter one posts id and
 * type to the support endpoint. The one taking a car id requires it and posts to the supportKoubei
 * endpoint instead.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class AutoCommentSupportController extends BaseController<BaseParser>{
    
    private AutoCommentSupportController(){
    }
    
    private static AutoCommentSupportController instance = null;
    
    /**
     * Lazy creation with the null check repeated inside the class lock, so racing first callers
     * get the same instance.
     */
    public static AutoCommentSupportController getInstance() {
        if (instance == null) {
            synchronized (AutoCommentSupportController.class) {
                if (instance == null) {
                    instance = new AutoCommentSupportController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Only id guards the call. When it is empty, nothing is queued and the listener is never
     * invoked.
     */
    public void requestSupport(String id, String type, ResponseListener<BaseParser> callBack) {
        if (!StringUtil.isEmpty(id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("id", id);
            params.put("type", type);
            BaseParser parser = new BaseParser();
            super.requestByPost("http://api.autoapp.example/V3/comment/support", params,
                    callBack, parser);
        }
        
    }
    /**
     * Both id and car_id must be non-empty here. Either one missing drops the request without
     * notifying the listener.
     */
    public void requestSupport(String id, String type,String car_id, ResponseListener<BaseParser> callBack) {
        if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(car_id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("id", id);
            params.put("type", type);
            params.put("car_id", car_id);
            BaseParser parser = new BaseParser();
            super.requestByPost("http://api.autoapp.example/V3/comment/supportKoubei", params,
                    callBack, parser);
        }
        
    }

}
