/*
 * Fetches the current user's following or fans list, either in one request or page by page. Both
 * methods post mobile, identity and type to the same endpoint, and the paged form adds page and
 * pageSize. Each needs a non-empty type, and a FriendListParser reads the reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.FriendListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class FriendListController extends BaseController<FriendListParser> {
    
    private FriendListController() {
        
    }
    
    private static FriendListController instance;
    
    public static FriendListController getInstance() {
        // Creation is deferred to the first call; checking again inside the synchronized block
        // prevents two threads from both assigning an instance.
        if (instance == null) {
            synchronized (FriendListController.class) {
                if (instance == null) {
                    instance = new FriendListController();
                }
            }
        }
        return instance;
    }
    
    /**
     * 拉取关注和粉丝列表
     *
     * @param type 列表类型
     * @param callBack 回调接口
     */
    public void requestFriendList(String type, ResponseListener<FriendListParser> callBack) {
        
        // An empty type means no request and no callback.
        if (StringUtil.isEmpty(type)) {
            return;
        }
        
        // The address is the same one requestFansList posts to; this request differs only by
        // leaving out page and pageSize.
        String url = "http://cars.example/V3/user/friendList";
        
        Map<String, String> map = HttpUtils.getMap();
        map.put("mobile", getMobile());
        map.put("identity", getIdentity());
        map.put("type", type);
        
        FriendListParser parser = new FriendListParser();
        
        requestByPost(url, map, callBack, parser);
    }
    
    /**
     * 分页拉取关注和粉丝列表
     *
     * @param type 列表类型
     * @param page 页码
     * @param pageSize 每页条数
     * @param callBack 回调接口
     */
    public void requestFansList(String type, String page, String pageSize, ResponseListener<FriendListParser> callBack) {
        
        // Type is required here too, while page and pageSize are not checked.
        if (StringUtil.isEmpty(type)) {
            return;
        }
        
        String url = "http://cars.example/V3/user/friendList";
        
        Map<String, String> map = HttpUtils.getMap();
        map.put("mobile", getMobile());
        map.put("identity", getIdentity());
        map.put("type", type);
        // Paging values are posted as given, for example page "3" with pageSize "10".
        map.put("page", page);
        map.put("pageSize", pageSize);
        
        FriendListParser parser = new FriendListParser();
        
        requestByPost(url, map, callBack, parser);
    }
}
