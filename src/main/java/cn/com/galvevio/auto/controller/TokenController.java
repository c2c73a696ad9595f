/*
 * Requests a token for the current user. requestToken sends the inherited mobile and identity
 * values and nothing else, and a TokenParser decodes the reply passed to the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.TokenParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class TokenController extends BaseController<TokenParser> {

    private static TokenController instance;

    private TokenController() {
    }

    /**
     * Double-checked lazy creation; the inner null test keeps two racing first calls from each
     * building one.
     */
    public static TokenController getInstance() {
        if (instance == null) {
            synchronized (TokenController.class) {
                if (instance == null) {
                    instance = new TokenController();
                }
            }
        }

        return instance;
    }

    /**
     * 获取令牌
     * 
     * @param callBack
     */
    public void requestToken(ResponseListener<TokenParser> callBack) {
        // There is no guard; the request is sent whatever getMobile() and getIdentity() return.
        Map<String, String> paramsMap = HttpUtils.getMap();
        paramsMap.put("mobile", getMobile());
        paramsMap.put("identity", getIdentity());

        TokenParser parser = new TokenParser();
        requestByPost("http://cars.example/V3/user/getToken", paramsMap, callBack, parser);
    }

}
