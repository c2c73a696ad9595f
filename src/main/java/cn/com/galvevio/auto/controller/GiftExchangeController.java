/*
 * Sends a prize-exchange request for the signed-in user. It builds a POST form from the shared
 * HttpUtils map, the user's mobile and identity, and the caller's person, rank and prize ids. The
 * form goes to the inherited requestByPost together with a fresh GiftExchangeParser, the callback
 * and a tag.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GiftExchangeParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class GiftExchangeController  extends BaseController<GiftExchangeParser> {
    private static GiftExchangeController instance;

    private GiftExchangeController() {
        super();
    }

    /**
     * Lazily creates the one shared controller. The second null check inside the class lock keeps
     * two threads that both saw null from each building an instance.
     */
    public static GiftExchangeController getInstance() {
        if (instance == null) {
            synchronized (GiftExchangeController.class) {
                if (instance == null) {
                    instance = new GiftExchangeController();
                }
            }
        }

        return instance;
    }

    public void requestExchange(String person_id, String rank, String prize_id, ResponseListener<GiftExchangeParser> callBack, String tag) {
        // If any of the three ids is empty, nothing is sent and the callback is never called.
        if(!StringUtil.isEmpty(person_id) && !StringUtil.isEmpty(rank) && !StringUtil.isEmpty(prize_id)){
            Map<String, String> map = HttpUtils.getMap();
            map.put("mobile", getMobile());
            map.put("identity", getIdentity());
            map.put("person_id", person_id);
            map.put("rank", rank);
            map.put("prize_id", prize_id);
            GiftExchangeParser parser = new GiftExchangeParser();
            requestByPost("http://carbuy.example/V3/draw/exchangePrize", map, callBack, parser, tag);
        }
    }
}
