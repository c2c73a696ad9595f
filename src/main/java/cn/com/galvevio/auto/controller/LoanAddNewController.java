/*
 * Submits a loan request for a new car: car, city, down payment, term, price and applicant name,
 * plus the user's mobile and identity. The reply is parsed by a plain BaseParser, and the caller's
 * tag is passed through.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class LoanAddNewController extends BaseController<BaseParser> {
    private static LoanAddNewController instance;

    private LoanAddNewController() {
        super();
    }

    /**
     * Lazily creates the shared instance, checking null again inside the class lock.
     */
    public static LoanAddNewController getInstance() {
        if (instance == null) {
            synchronized (LoanAddNewController.class) {
                if (instance == null) {
                    instance = new LoanAddNewController();
                }
            }
        }

        return instance;
    }

    public void requestLoanAddNew(String car_id, String city, String first_pay, String term, String price,
        String name, ResponseListener<BaseParser> callBack, String tag) {
        // All six caller fields must be non-empty. If one is missing, say term, no request is sent
        // and the callback never fires, so the caller should validate input first.
        if (!StringUtil.isEmpty(car_id) && !StringUtil.isEmpty(city) && !StringUtil.isEmpty(first_pay)
                && !StringUtil.isEmpty(term) && !StringUtil.isEmpty(price) && !StringUtil.isEmpty(name)) {
            Map<String, String> map = HttpUtils.getMap();
            map.put("car_id", car_id);
            map.put("city", city);
            map.put("first_pay", first_pay);
            map.put("term", term);
            map.put("price", price);
            map.put("name", name);
            // The signed-in user's mobile and identity come from the base controller, not from the
            // arguments.
            map.put("mobile", getMobile());
            map.put("identity", getIdentity());
            BaseParser parser = new BaseParser();
            requestByPost("http://carbuy.example/V3/loan/addNew", map, callBack, parser, tag);
        }
    }
}
