/*
 * Requests one page of the prize list for the signed-in user, posting mobile, identity and paging
 * fields. The response is parsed by a new GiftListParser, and the caller's tag is passed through.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GiftListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class GiftListController  extends BaseController<GiftListParser> {
    private static GiftListController instance;

    private GiftListController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, checking for null again under the lock.
     */
    public static GiftListController getInstance() {
        if (instance == null) {
            synchronized (GiftListController.class) {
                if (instance == null) {
                    instance = new GiftListController();
                }
            }
        }

        return instance;
    }

    /**
     * page and pageSize are put in exactly as given, with no empty check, so the caller alone
     * decides the paging values.
     */
    public void requestGift(String page, String pageSize, ResponseListener<GiftListParser> callBack, String tag) {
        Map<String, String> map = HttpUtils.getMap();
        map.put("mobile", getMobile());
        map.put("identity", getIdentity());
        map.put("page", page);
        map.put("pageSize", pageSize);
        GiftListParser parser = new GiftListParser();
        requestByPost("http://carbuy.example/V3/draw/getPrize", map, callBack, parser, tag);
    }
}
