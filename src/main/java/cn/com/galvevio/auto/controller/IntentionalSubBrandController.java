/*
 * Looks up the sub-brands of one brand. The brand id is posted under the plain key id, and the
 * reply is parsed with IntentionalSelectParser, the same type used for the model list.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.IntentionalSelectParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class IntentionalSubBrandController extends BaseController<IntentionalSelectParser> {
    private static IntentionalSubBrandController instance;

    private IntentionalSubBrandController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, re-checking null under the class lock.
     */
    public static IntentionalSubBrandController getInstance() {
        if (instance == null) {
            synchronized (IntentionalSubBrandController.class) {
                if (instance == null) {
                    instance = new IntentionalSubBrandController();
                }
            }
        }

        return instance;
    }

    /**
     * brandId is not checked for emptiness, so an empty or null id is still sent.
     */
    public void requestSubBrand(String brandId, ResponseListener<IntentionalSelectParser> callBack) {
        Map<String, String> map = HttpUtils.getMap();
        map.put("id", brandId);
        IntentionalSelectParser parser = new IntentionalSelectParser();
        requestByPost("http://carhub.example/interface/supplier/getSubBrands", map, callBack, parser);
    }
}
