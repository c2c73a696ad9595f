/*
 * Fetches the loan application data with a new LoanApplyParser. Only the shared HttpUtils map is
 * posted, with no user fields.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.LoanApplyParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class LoanApplyController extends BaseController<LoanApplyParser> {
    private static LoanApplyController instance;

    private LoanApplyController() {
        super();
    }

    /**
     * Lazily creates the shared instance, re-checking null inside the class lock.
     */
    public static LoanApplyController getInstance() {
        if (instance == null) {
            synchronized (LoanApplyController.class) {
                if (instance == null) {
                    instance = new LoanApplyController();
                }
            }
        }

        return instance;
    }

    public void requestApply(ResponseListener<LoanApplyParser> callBack) {
        // The map goes out exactly as HttpUtils.getMap returns it; no mobile or identity is added.
        Map<String, String> map = HttpUtils.getMap();
        LoanApplyParser parser = new LoanApplyParser();
        requestByPost("http://carbuy.example/V3/loan/getApplyLoan", map, callBack, parser);
    }
}
