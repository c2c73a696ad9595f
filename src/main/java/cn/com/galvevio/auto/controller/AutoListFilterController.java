/*
 * Retrieves the car-list filter settings into an AutoListFilterParser. It sends no parameters of
 * its own beyond whatever HttpUtils.getMap starts the map with.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoListFilterParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class AutoListFilterController extends BaseController<AutoListFilterParser>{
    
    private AutoListFilterController(){
    }
    
    private static AutoListFilterController instance = null;
    
    /**
     * Lazily creates the single instance, with the null check repeated under the class lock.
     */
    public static AutoListFilterController getInstance() {
        if (instance == null) {
            synchronized (AutoListFilterController.class) {
                if (instance == null) {
                    instance = new AutoListFilterController();
                }
            }
        }
        return instance;
    }
    
    /**
     * There are no inputs or guards, so every call queues a request. It is tagged by its own
     * toString, since no tag is passed.
     */
    public void requestFilter(ResponseListener<AutoListFilterParser> callBack) {
            Map<String, String> params = HttpUtils.getMap();
            AutoListFilterParser parser = new AutoListFilterParser();
            super.requestByPost("http://api.autoapp.example/V3/setting/carFilter", params,
                    callBack, parser);

    }

}
