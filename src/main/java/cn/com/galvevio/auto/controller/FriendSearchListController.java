/*
 * Searches other users by keyword. A non-empty keyword is posted with the current user's mobile
 * and identity, and a new FriendSearchListParser reads the results for the caller's listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.FriendSearchListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 车友搜索接口
 *
 */
public class FriendSearchListController extends BaseController<FriendSearchListParser> {
    
    private FriendSearchListController() {
        
    }
    
    private static FriendSearchListController instance;
    
    public static FriendSearchListController getInstance() {
        // The unlocked check serves calls after the first one, and the locked check decides which
        // thread creates the instance.
        if (instance == null) {
            synchronized (FriendSearchListController.class) {
                if (instance == null) {
                    instance = new FriendSearchListController();
                }
            }
        }
        return instance;
    }
    
    /**
     * 搜索车友
     *
     * @param keyword 搜索关键字
     * @param callBack 回调接口
     */
    public void requestSearchList(String keyword, ResponseListener<FriendSearchListParser> callBack) {
        
        // An empty keyword ends the call with no request and no callback.
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        
        String url = "http://cars.example/V3/user/search";
        
        Map<String, String> map = HttpUtils.getMap();
        map.put("mobile", getMobile());
        map.put("identity", getIdentity());
        // The keyword is posted exactly as given, without trimming.
        map.put("keyword", keyword);
        
        FriendSearchListParser parser = new FriendSearchListParser();
        
        requestByPost(url, map, callBack, parser);
    }
    
    
}
