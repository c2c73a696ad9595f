/*
 * Asks the server to send a text message to a mobile number on behalf of a dealer. The two
 * overloads build the same form, the wider one adding an id. Both post to the same sendSms
 * endpoint with a plain BaseParser, so the reply is read only by the generic parser. getInstance
 * supplies the shared controller.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class SendSmsController extends BaseController<BaseParser> {

    private static SendSmsController instance;

    private SendSmsController() {
    }

    /**
     * Double-checked creation: once the instance is set, later calls return it without entering
     * the lock.
     */
    public static SendSmsController getInstance() {
        if (instance == null) {
            synchronized (SendSmsController.class) {
                if (instance == null) {
                    instance = new SendSmsController();
                }
            }
        }

        return instance;
    }

    /**
     * 发送短信
     * 
     * @param seller_id
     * @param mobile
     *            手机号
     * @param content
     *            短信内容
     * @param callBack
     */
    public void requestSendSms(String seller_id, String mobile, String content, ResponseListener<BaseParser> callBack) {
        // All three arguments must be non-empty; if any is empty, nothing is sent and callBack is
        // never called.
        if (!StringUtil.isEmpty(seller_id) && !StringUtil.isEmpty(mobile) && !StringUtil.isEmpty(content)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("seller_id", seller_id);
            paramsMap.put("mobile", mobile);
            paramsMap.put("content", content);

            BaseParser parser = new BaseParser();
            requestByPost("http://cars.example/V3/sales/sendSms", paramsMap, callBack, parser);
        }
    }

    /**
     * 发送短信
     * 
     * @param id
     * @param seller_id
     * @param mobile
     *            手机号
     * @param content
     *            发送短信内容
     * @param callBack
     */
    public void requestSendSms(String id, String seller_id, String mobile, String content,
            ResponseListener<BaseParser> callBack) {
        // This overload checks four arguments the same way. For example, an empty id with the
        // other three set drops the request entirely; it does not fall back to the three-argument
        // form.
        if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(seller_id) && !StringUtil.isEmpty(mobile)
                && !StringUtil.isEmpty(content)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            // id is the only field not in the overload above; the endpoint and parser are
            // identical.
            paramsMap.put("id", id);
            paramsMap.put("seller_id", seller_id);
            paramsMap.put("mobile", mobile);
            paramsMap.put("content", content);

            BaseParser parser = new BaseParser();
            requestByPost("http://cars.example/V3/sales/sendSms", paramsMap, callBack, parser);
        }
    }

}
