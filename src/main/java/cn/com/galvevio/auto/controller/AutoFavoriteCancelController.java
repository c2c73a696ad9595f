/*
 * Removes a car or an offer from the user's favorites, using a singleton controller and BaseParser
 * responses. The caller's tag is passed through, so cancelRequestByTag can later abort it. The map
 * carries mobile, identity and type, plus the id under a key chosen by type.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class AutoFavoriteCancelController extends BaseController<BaseParser>{
    
    private AutoFavoriteCancelController(){
    }
    
    private static AutoFavoriteCancelController instance = null;
    
    /**
     * Creates the controller lazily under the class lock, with a repeated null check.
     */
    public static AutoFavoriteCancelController getInstance() {
        if (instance == null) {
            synchronized (AutoFavoriteCancelController.class) {
                if (instance == null) {
                    instance = new AutoFavoriteCancelController();
                }
            }
        }
        return instance;
    }
    
    public void requestFavorite(String id, String type, ResponseListener<BaseParser> callBack, String tag) {
        if (!StringUtil.isEmpty(id)) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            params.put("type", type);
            // Type "1" sends id as car_id, and type "2" sends it as offer_id. Any other type sends
            // no id at all, yet the request still goes out.
            if ("1".equals(type)) {
                params.put("car_id", id);
            }
            if ("2".equals(type)) {
                params.put("offer_id", id);
            }
            BaseParser parser = new BaseParser();
            super.requestByPost("http://api.autoapp.example/V3/favorite/cancel", params,
                    callBack, parser,tag);
        }
    }

}
