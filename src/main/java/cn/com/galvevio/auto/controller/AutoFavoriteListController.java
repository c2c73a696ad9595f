/*
 * Loads one page of the user's favorites. It sends mobile, identity and paging values to the
 * server, parses the reply with a fresh AutoFavoriteListParser, and tags the request so it can be
 * cancelled by tag.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoFavoriteListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class AutoFavoriteListController extends BaseController<AutoFavoriteListParser>{
    
    private AutoFavoriteListController(){
    }
    
    private static AutoFavoriteListController instance = null;
    
    /**
     * Builds the instance on first use, checking again under the class lock so only one is
     * created.
     */
    public static AutoFavoriteListController getInstance() {
        if (instance == null) {
            synchronized (AutoFavoriteListController.class) {
                if (instance == null) {
                    instance = new AutoFavoriteListController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Nothing is validated. Page and pageSize are sent as the strings given, and a logged-out user
     * sends empty mobile and identity, so every call reaches the network.
     */
    public void requestFavorite(String page,String pageSize,ResponseListener<AutoFavoriteListParser> callBack, String tag) {
            Map<String, String> params = HttpUtils.getMap();
            params.put("mobile", getMobile());
            params.put("identity", getIdentity());
            params.put("page", page);
            params.put("pageSize", pageSize);
            AutoFavoriteListParser parser = new AutoFavoriteListParser();
            super.requestByPost("http://api.autoapp.example/V3/favorite/my", params,
                    callBack, parser,tag);

    }

}
