/*
 * Posts a user's comment on a car through BaseController's POST pipeline, using one shared
 * controller obtained from getInstance. Both requestPost overloads start from HttpUtils.getMap and
 * add the logged-in user's mobile and identity, the car id and the text. They then hand the map
 * and a fresh AutoCommentPostParser to requestByPost, which reports progress and outcome through
 * the listener. The second overload also sends a score.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class AutoCommentPostController extends BaseController<AutoCommentPostParser>{
    
    private AutoCommentPostController(){
    }
    
    private static AutoCommentPostController instance = null;
    
    /**
     * The instance is built lazily, and the null check is repeated inside the class lock. Two
     * threads that both pass the first check therefore still create only one controller.
     */
    public static AutoCommentPostController getInstance() {
        if (instance == null) {
            synchronized (AutoCommentPostController.class) {
                if (instance == null) {
                    instance = new AutoCommentPostController();
                }
            }
        }
        return instance;
    }
    
    /**
     * If carId or content is empty, nothing is queued and the listener receives no callback at
     * all, not even onCompleteExcute. Callers must not wait on it in that case.
     */
    public void requestPost(String carId, String content, ResponseListener<AutoCommentPostParser> callBack) {
        if (!StringUtil.isEmpty(carId) && !StringUtil.isEmpty(content)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            params.put("car_id", carId);
            params.put("content", content);
            AutoCommentPostParser parser = new AutoCommentPostParser();
            super.requestByPost("http://api.autoapp.example/V3/comment/post", params,
                    callBack, parser);
        }
        
    }
    
    /**
     * Score is required as well, so an empty score silently drops the whole request, just as an
     * empty car id or text does.
     */
    public void requestPost(String carId, String content, String score, ResponseListener<AutoCommentPostParser> callBack) {
        if (!StringUtil.isEmpty(carId) && !StringUtil.isEmpty(content)  && !StringUtil.isEmpty(score) ) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            params.put("car_id", carId);
            params.put("content", content);
            params.put("score",score);
            AutoCommentPostParser parser = new AutoCommentPostParser();
            super.requestByPost("http://api.autoapp.example/V3/comment/post", params,
                    callBack, parser);
        }
        
    }

}
