/*
 * Submits the car a user intends to buy: the brand, sub-brand and car ids, the car name, and a
 * contact name and phone, plus the current city. The request goes through requestByPost with a
 * plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 意向车型提交的时候，只返回resuleCode即可，其他字段不做解析
 */
public class IntentionalSubmitAutoController extends BaseController<BaseParser> {
    private static IntentionalSubmitAutoController instance;

    private IntentionalSubmitAutoController() {
        super();
    }

    /**
     * Lazily creates the shared instance, checking null again once the lock is held.
     */
    public static IntentionalSubmitAutoController getInstance() {
        if (instance == null) {
            synchronized (IntentionalSubmitAutoController.class) {
                if (instance == null) {
                    instance = new IntentionalSubmitAutoController();
                }
            }
        }

        return instance;
    }

    /**
     * The mobile sent here is the caller's argument, not getMobile, so a contact number other than
     * the signed-in user's can be submitted. None of the fields is checked for emptiness.
     */
    public void requestSubmitAuto(String big_brand_id, String sub_brand_id, String car_id, String car_name, String mobile, String name, ResponseListener<BaseParser> callBack){
        Map<String, String> map = HttpUtils.getMap();
        map.put("city", getCity());
        map.put("big_brand_id", big_brand_id);
        map.put("sub_brand_id", sub_brand_id);
        map.put("car_id", car_id);
        map.put("car_name", car_name);
        map.put("mobile", mobile);
        map.put("name", name);
        BaseParser parser = new BaseParser();
        requestByPost("http://carhub.example/interface/car/yuanwang", map, callBack, parser);
    }
}
