/*
 * Singleton that sends the home-page request with the user's city, mobile and identity. It passes
 * the URL, the parameters, the listener and a new HomeParser to the inherited requestByPost.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.HomeParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 首页（焦点图、公告、买车与试驾入口、推广位、团购活动）
 */
public class HomeController extends BaseController<HomeParser> {

    private HomeController() {
    }

    private static HomeController instance = null;

    public static HomeController getInstance() {
        // The lock is taken only while instance is still null; the second check stops two threads
        // that both passed the first from creating two controllers.
        if (instance == null) {
            synchronized (HomeController.class) {
                if (instance == null) {
                    instance = new HomeController();
                }
            }
        }
        return instance;
    }

    public void requestHome(ResponseListener<HomeParser> callBack) {
        // A new parameter map on each call, filled from the current values of the inherited
        // getters.
        Map<String, String> params = HttpUtils.getMap();
        params.put("city", getCity());
        params.put("mobile", getMobile());
        params.put("identity", getIdentity());
        // A fresh parser for each request, so responses do not share parsed state.
        HomeParser parser = new HomeParser();
        super.requestByPost("http://api.autoapp.example/V3/home/info", params, callBack, parser);
    }

}
