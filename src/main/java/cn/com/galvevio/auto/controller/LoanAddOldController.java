/*
 * Submits a loan request for a used car. It sends brand, sub-brand and car, each as an id and a
 * name, plus city id and name, mileage, year, month and applicant name. The user's mobile and
 * identity are added, and the reply is parsed by a plain BaseParser with the caller's tag.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class LoanAddOldController extends BaseController<BaseParser> {
    private static LoanAddOldController instance;

    private LoanAddOldController() {
        super();
    }

    /**
     * Lazily builds the single shared instance, with a second null check under the lock.
     */
    public static LoanAddOldController getInstance() {
        if (instance == null) {
            synchronized (LoanAddOldController.class) {
                if (instance == null) {
                    instance = new LoanAddOldController();
                }
            }
        }

        return instance;
    }

    public void requestLoanAddOld(String big_brand_id, String big_brand_name, String sub_brand_id,
        String sub_brand_name, String car_id, String car_name, String city, String city_name, String mile,
        String year, String month, String name, ResponseListener<BaseParser> callBack, String tag) {
        // All twelve caller fields must be non-empty. If even one is missing, for example month,
        // the method returns without a request and the callback is never invoked.
        if (!StringUtil.isEmpty(big_brand_id) && !StringUtil.isEmpty(big_brand_name) && !StringUtil.isEmpty(sub_brand_id)
                && !StringUtil.isEmpty(sub_brand_name) && !StringUtil.isEmpty(car_id) && !StringUtil.isEmpty(car_name)
                && !StringUtil.isEmpty(city) && !StringUtil.isEmpty(city_name) && !StringUtil.isEmpty(mile)
                && !StringUtil.isEmpty(year) && !StringUtil.isEmpty(month) && !StringUtil.isEmpty(name)) {
            Map<String, String> map = HttpUtils.getMap();
            // Each id is sent next to its display name, so the receiving side gets both forms
            // without a further lookup.
            map.put("big_brand_id", big_brand_id);
            map.put("big_brand_name", big_brand_name);
            map.put("sub_brand_id", sub_brand_id);
            map.put("sub_brand_name", sub_brand_name);
            map.put("car_id", car_id);
            map.put("car_name", car_name);
            map.put("city", city);
            map.put("city_name", city_name);
            map.put("mile", mile);
            map.put("year", year);
            map.put("month", month);
            map.put("name", name);
            // User credentials come from the base controller and are added after the form fields.
            map.put("mobile", getMobile());
            map.put("identity", getIdentity());
            BaseParser parser = new BaseParser();
            requestByPost("http://carbuy.example/V3/loan/addOld", map, callBack, parser, tag);
        }
    }
}
