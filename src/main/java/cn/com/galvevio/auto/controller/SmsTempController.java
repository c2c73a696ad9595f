/*
 * Fetches SMS templates for a dealer. One overload asks with just the seller id, and the other
 * also sends a template id. Both post to the same getSmsTemp endpoint and decode the reply with
 * SmsTempParser; the only difference between them is whether id is in the form.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SmsTempParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SmsTempController extends BaseController<SmsTempParser> {

    private static SmsTempController instance;

    private SmsTempController() {
    }

    /**
     * Double-checked lazy creation: the lock is entered only while no instance exists, and the
     * inner null test keeps a second thread from building another.
     */
    public static SmsTempController getInstance() {
        if (instance == null) {
            synchronized (SmsTempController.class) {
                if (instance == null) {
                    instance = new SmsTempController();
                }
            }
        }

        return instance;
    }

    /**
     * 获取SMS模板
     * 
     * @param seller_id
     *            经销商标识
     * @param callBack
     */
    public void requestSmsTemp(String seller_id, ResponseListener<SmsTempParser> callBack) {
        // seller_id is required; when it is empty, the method returns without a request or a
        // callback.
        if (!StringUtil.isEmpty(seller_id)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("seller_id", seller_id);

            SmsTempParser parser = new SmsTempParser();
            requestByPost("http://cars.example/V3/sales/getSmsTemp", paramsMap, callBack, parser);
        }
    }

    /**
     * 获取SMS模板内容
     * 
     * @param id
     * @param seller_id
     *            经销商标识
     * @param callBack
     */
    public void requestSmsTemp(String id, String seller_id, ResponseListener<SmsTempParser> callBack) {
        // Both id and seller_id must be non-empty. An empty id does not fall back to the
        // seller-only overload; the method simply sends nothing.
        if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(seller_id)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("id", id);
            paramsMap.put("seller_id", seller_id);

            SmsTempParser parser = new SmsTempParser();
            requestByPost("http://cars.example/V3/sales/getSmsTemp", paramsMap, callBack, parser);
        }
    }

}
