/*
 * Lists the car models of one sub-brand for the user's city, posting to a different service than
 * the draw and group requests. The reply is parsed with IntentionalSelectParser, the same parser
 * type the sub-brand lookup uses.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.IntentionalSelectParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class IntentionalAutoController  extends BaseController<IntentionalSelectParser> {
    private static IntentionalAutoController instance;

    private IntentionalAutoController() {
        super();
    }

    /**
     * Lazily creates the shared instance, with a second null check inside the lock.
     */
    public static IntentionalAutoController getInstance() {
        if (instance == null) {
            synchronized (IntentionalAutoController.class) {
                if (instance == null) {
                    instance = new IntentionalAutoController();
                }
            }
        }

        return instance;
    }

    /**
     * subBrandId is sent as sub_brand_id without any empty check, and city comes from the
     * inherited getCity.
     */
    public void requestAuto(String subBrandId, ResponseListener<IntentionalSelectParser> callBack) {
        Map<String, String> map = HttpUtils.getMap();
        map.put("city", getCity());
        map.put("sub_brand_id", subBrandId);
        IntentionalSelectParser parser = new IntentionalSelectParser();
        requestByPost("http://carhub.example/interface/supplier/getCarlistsBySubId", map, callBack, parser);
    }
}
