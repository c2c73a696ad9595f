/*
 * Lists all car models under a sub-brand for the current city. The reply is parsed into a
 * BookingAutoParser through BaseController's POST pipeline.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.BookingAutoParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class AutoTypeController extends BaseController<BookingAutoParser>{
    
    private AutoTypeController(){
    }
    
    private static AutoTypeController instance = null;
    
    /**
     * Creates the controller lazily, checking for null again under the class lock.
     */
    public static AutoTypeController getInstance() {
        if (instance == null) {
            synchronized (AutoTypeController.class) {
                if (instance == null) {
                    instance = new AutoTypeController();
                }
            }
        }
        return instance;
    }
    
    /**
     * The sub-brand id goes under the sid key without any check, so a null or empty value is still
     * sent. No tag is passed.
     */
    public void requestAutoType(String subBrandId, ResponseListener<BookingAutoParser> callBack) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("city", getCity());
            params.put("sid", subBrandId);
            BookingAutoParser parser = new BookingAutoParser();
            super.requestByPost("http://cars.autoapp.example/interface/car/getcarsall", params,
                    callBack, parser);

    }

}
