/*
 * Fetches the current user's IM base information. It posts identity and mobile from the base
 * controller, takes no caller input besides the listener, and parses the reply with IMInfoParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.IMInfoParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 获取IM基本信息
 *
 */
public class GetIMInfoController extends BaseController<IMInfoParser> {
    
    private GetIMInfoController() {
        
    }
    
    private static GetIMInfoController instance;
    
    public static GetIMInfoController getInstance() {
        // The outer check keeps later calls off the lock, and the inner check stops a blocked
        // thread from creating a duplicate.
        if (instance == null) {
            synchronized (GetIMInfoController.class) {
                if (instance == null) {
                    instance = new GetIMInfoController();
                }
            }
        }
        return instance;
    }
    
    /**
    * 获取IM基本信息
    *
    * @param callBack 回调接口
    */
    public void requestIMInfo(ResponseListener<IMInfoParser> callBack) {
        
        String url = "http://legacy.example/interface/im/getImInfo";
        
        Map<String, String> map = HttpUtils.getMap();
        // There is no identity check here, unlike in FriendNumController, so the request is sent
        // even when the identity is empty.
        map.put("identity", getIdentity());
        map.put("mobile", getMobile());
        
        IMInfoParser parser = new IMInfoParser();
        
        requestByPost(url, map, callBack, parser);
    }
}
