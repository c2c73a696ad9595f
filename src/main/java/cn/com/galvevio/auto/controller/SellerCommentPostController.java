/*
 * Posts a review of a dealer for the current user. requestPost adds the inherited mobile and
 * identity values to the seller id and text, then sends them through requestByPost with an
 * AutoCommentPostParser. getInstance hands out the one shared controller.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SellerCommentPostController extends BaseController<AutoCommentPostParser> {

    private static SellerCommentPostController instance;

    private SellerCommentPostController() {
    }

    /**
     * The lock is taken only while the instance is still null; the second null test inside it
     * keeps a racing thread from replacing the object the first thread created.
     */
    public static SellerCommentPostController getInstance() {
        if (instance == null) {
            synchronized (SellerCommentPostController.class) {
                if (instance == null) {
                    instance = new SellerCommentPostController();
                }
            }
        }

        return instance;
    }

    /**
     * 发表某经销商评论
     * 
     * @param id
     * @param content
     * @param callBack
     */
    public void requestPost(String id, String content, ResponseListener<AutoCommentPostParser> callBack) {
        // Both id and content must be non-empty; otherwise the call returns without a request, and
        // callBack hears nothing.
        if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(content)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("mobile", getMobile());
            paramsMap.put("identity", getIdentity());
            paramsMap.put("seller_id", id);
            paramsMap.put("content", content);

            AutoCommentPostParser parser = new AutoCommentPostParser();
            requestByPost("http://cars.example/V3/comment/postSeller", paramsMap, callBack, parser);
        }
    }

}
