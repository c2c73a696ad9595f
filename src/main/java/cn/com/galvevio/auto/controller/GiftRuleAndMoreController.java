/*
 * Fetches the draw rules and related content with a new GiftRuleAndMoreParser. The request carries
 * no user fields.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.GiftRuleAndMoreParser;

public class GiftRuleAndMoreController extends BaseController<GiftRuleAndMoreParser> {
    private static GiftRuleAndMoreController instance;

    private GiftRuleAndMoreController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, repeating the null check under the lock.
     */
    public static GiftRuleAndMoreController getInstance() {
        if (instance == null) {
            synchronized (GiftRuleAndMoreController.class) {
                if (instance == null) {
                    instance = new GiftRuleAndMoreController();
                }
            }
        }

        return instance;
    }

    public void requestRuleAndMore(ResponseListener<GiftRuleAndMoreParser> callBack) {
        GiftRuleAndMoreParser parser = new GiftRuleAndMoreParser();
        // A null map is passed, so no form fields, not even the shared HttpUtils ones, are built
        // here. This overload also takes no tag.
        requestByPost("http://carbuy.example/V3/draw/getRuleAndMore", null, callBack, parser);
    }
}
