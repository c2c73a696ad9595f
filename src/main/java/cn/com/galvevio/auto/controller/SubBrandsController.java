/*
 * Fetches the sub-brands of a top-level brand for the current city. requestBrand sends the brand
 * id and city through the five-argument requestByPost, passing the caller's tag along with a
 * SubBrandParser and the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SubBrandParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SubBrandsController extends BaseController<SubBrandParser> {

    private static SubBrandsController instance;

    private SubBrandsController() {
    }

    /**
     * Double-checked lazy creation: the class lock is taken only while the instance is still null.
     */
    public static SubBrandsController getInstance() {
        if (instance == null) {
            synchronized (SubBrandsController.class) {
                if (instance == null) {
                    instance = new SubBrandsController();
                }
            }
        }

        return instance;
    }

    /**
     * 获取子品牌
     * 
     * @param big_brand_id
     * @param callBack
     * @param tag
     */
    public void requestBrand(String big_brand_id, ResponseListener<SubBrandParser> callBack, String tag) {
        // An empty big_brand_id returns without a request or a callback.
        if (!StringUtil.isEmpty(big_brand_id)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("city", getCity());
            paramsMap.put("big_brand_id", big_brand_id);

            SubBrandParser parser = new SubBrandParser();
            // tag is handed unchanged to the base request; this method does nothing else with it.
            requestByPost("http://cars.example/V3/car/subBrands", paramsMap, callBack, parser, tag);
        }
    }

}
