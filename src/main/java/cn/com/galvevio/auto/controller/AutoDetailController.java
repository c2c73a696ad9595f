/*
 * Fetches one car's details for the user's current city. The singleton controller sends the city
 * and car id, and a fresh AutoParser receives the response through BaseController's POST pipeline.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class AutoDetailController extends BaseController<AutoParser>{
    
    private AutoDetailController(){
        
    }
    
    private static AutoDetailController instance = null;
    
    /**
     * Lazily creates the single instance, re-checking for null under the class lock.
     */
    public static AutoDetailController getInstance() {
        if (instance == null) {
            synchronized (AutoDetailController.class) {
                if (instance == null) {
                    instance = new AutoDetailController();
                }
            }
        }
        return instance;
    }
    
    /**
     * The city comes from the application at call time, so a city change affects the next request.
     * An empty carId skips the request and every callback.
     */
    public void requestDetail(String carId, ResponseListener<AutoParser> callBack) {
        if (!StringUtil.isEmpty(carId)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("city", getCity());
            params.put("car_id", carId);
            AutoParser parser = new AutoParser();
            super.requestByPost("http://cars.autoapp.example/interface/car/detail", params,
                    callBack, parser);
        }
    }

}
