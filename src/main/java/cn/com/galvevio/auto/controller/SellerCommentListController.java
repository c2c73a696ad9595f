/*
 * Fetches one page of dealer reviews. requestComment packs the inherited city, the seller id and
 * the paging values into a parameter map, then hands it with a fresh AutoCommentListParser to the
 * inherited requestByPost, which reports back through the listener. getInstance supplies the one
 * shared controller.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoCommentListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SellerCommentListController extends BaseController<AutoCommentListParser> {

    private static SellerCommentListController instance;

    private SellerCommentListController() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static SellerCommentListController getInstance() {
        if (instance == null) {
            synchronized (SellerCommentListController.class) {
                if (instance == null) {
                    instance = new SellerCommentListController();
                }
            }
        }

        return instance;
    }

    /**
     * 获取经销商点评列表
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void requestComment(String id, String page, String pageSize, ResponseListener<AutoCommentListParser> callBack) {
        // Only id is checked; page and pageSize go into the map as given, even when null or empty.
        // An empty id returns at once without sending anything and without calling callBack, so
        // the caller gets no completion or error for it.
        if (!StringUtil.isEmpty(id)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("city", getCity());
            paramsMap.put("seller_id", id);
            paramsMap.put("page", page);
            paramsMap.put("pageSize", pageSize);

            AutoCommentListParser parser = new AutoCommentListParser();
            requestByPost("http://cars.example/V3/comment/seller", paramsMap, callBack, parser);
        }
    }

}
