/*
 * Queries car lists for the current city, and every reply is parsed into an AutoDetailParser. Two
 * overloads of requestCarInfo hit the same car-list endpoint, one filtering by price, brand and
 * level and the other by keywords. Two further methods fetch advertisement and recommendation
 * lists with only the city. None of these methods passes a tag, so each request is queued under
 * its own toString value.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoDetailParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class AutoListController extends BaseController<AutoDetailParser>{
    
    private AutoListController(){
        
    }
    
    private static AutoListController instance = null;
    
    /**
     * Creates the one shared instance lazily, repeating the null check inside the class lock.
     */
    public static AutoListController getInstance() {
        if (instance == null) {
            synchronized (AutoListController.class) {
                if (instance == null) {
                    instance = new AutoListController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Every filter value is put into the map as given, including nulls, with no check. The caller
     * decides which filters and which page to send.
     */
    public void requestCarInfo(String filterPrice, String brandId,String level,String page,String pageSize,ResponseListener<AutoDetailParser> callBack) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("city", getCity());
            params.put("filter_price", filterPrice);
            params.put("brand_id", brandId);
            params.put("level", level);
            params.put("page", page);
            params.put("pageSize", pageSize);
            AutoDetailParser parser = new AutoDetailParser();
            super.requestByPost("http://cars.autoapp.example/interface/car/carList", params,
                    callBack, parser);

    }
    
    /**
     * Same endpoint as the filter overload, but this one searches by keywords. The price, brand
     * and level keys are absent rather than empty.
     */
    public void requestCarInfo(String keywords, String page,String pageSize,ResponseListener<AutoDetailParser> callBack) {
        Map<String, String> params = HttpUtils.getMap();
        params.put("city", getCity());
        params.put("keywords", keywords);
        params.put("page", page);
        params.put("pageSize", pageSize);
        AutoDetailParser parser = new AutoDetailParser();
        super.requestByPost("http://cars.autoapp.example/interface/car/carList", params,
                callBack, parser);
        
    }
    
    /**
     * Sends only the city. The reply uses the same parser type as the car list.
     */
    public void requestAdvList(ResponseListener<AutoDetailParser> callBack) {
        Map<String, String> params = HttpUtils.getMap();
        params.put("city", getCity());
        AutoDetailParser parser = new AutoDetailParser();
        super.requestByPost("http://cars.autoapp.example/interface/car/advList", params,
                callBack, parser);
        
    }
    
    /**
     * Sends only the city to the recommendation list endpoint. An empty city from the application
     * is still sent.
     */
    public void requestRecommend(ResponseListener<AutoDetailParser> callBack) {
        Map<String, String> params = HttpUtils.getMap();
        params.put("city", getCity());
        AutoDetailParser parser = new AutoDetailParser();
        super.requestByPost("http://cars.autoapp.example/interface/car/recommendList", params,
                callBack, parser);
        
    }

}
