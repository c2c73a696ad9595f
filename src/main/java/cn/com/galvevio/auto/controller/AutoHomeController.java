/*
 * Requests the home screen data for the current city and user, parsing the reply into an
 * AutoHomeParser through BaseController's POST pipeline.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoHomeParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class AutoHomeController extends BaseController<AutoHomeParser>{
    
    private AutoHomeController(){
    }
    
    private static AutoHomeController instance = null;
    
    /**
     * Lazy singleton creation, with a second null check inside the class lock.
     */
    public static AutoHomeController getInstance() {
        if (instance == null) {
            synchronized (AutoHomeController.class) {
                if (instance == null) {
                    instance = new AutoHomeController();
                }
            }
        }
        return instance;
    }
    
    /**
     * It has no guard and no tag, so each call is always queued under the request's own toString
     * value. Mobile and identity are empty strings when no user model is loaded.
     */
    public void requestHome(ResponseListener<AutoHomeParser> callBack) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("city", getCity());
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            AutoHomeParser parser = new AutoHomeParser();
            super.requestByPost("http://api.autoapp.example/V3/home/info", params,
                    callBack, parser);

    }

}
