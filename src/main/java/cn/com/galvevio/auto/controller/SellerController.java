/*
 * Asks the server about the dealer tied to the current user's mobile number. requestSeller sends
 * only the inherited mobile value, and a SellerParser decodes the reply that goes to the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SellerParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class SellerController extends BaseController<SellerParser> {

    private static SellerController instance;

    private SellerController() {
    }

    /**
     * Same double-checked lazy creation as the other controllers: the synchronized block runs only
     * until the first instance exists.
     */
    public static SellerController getInstance() {
        if (instance == null) {
            synchronized (SellerController.class) {
                if (instance == null) {
                    instance = new SellerController();
                }
            }
        }

        return instance;
    }

    /**
     * 获取经销商信息
     * 
     * @param callBack
     */
    public void requestSeller(ResponseListener<SellerParser> callBack) {
        // There is no guard here; the request is sent whatever getMobile() returns.
        Map<String, String> paramsMap = HttpUtils.getMap();
        paramsMap.put("mobile", getMobile());

        SellerParser parser = new SellerParser();
        requestByPost("http://cars.example/V3/user/judgeSellerByMobile", paramsMap, callBack, parser);
    }

}
