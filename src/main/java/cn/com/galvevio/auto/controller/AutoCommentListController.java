/*
 * Fetches a car's paged comment list through a shared controller. It sends the city, car id, page
 * and page size, and parses the reply with AutoCommentListParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoCommentListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class AutoCommentListController extends BaseController<AutoCommentListParser> {

    private static AutoCommentListController instance = null;

    private AutoCommentListController() {

    }

    /**
     * Lazily creates the single instance, taking the class lock only while it is null.
     */
    public static AutoCommentListController getInstance() {
        if (instance == null) {
            synchronized (AutoCommentListController.class) {
                if (instance == null) {
                    instance = new AutoCommentListController();
                }
            }
        }
        return instance;
    }
    

    /**
     * 车评列表
     * 
     * @param id
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void requestComment(String id, String page, String pageSize, ResponseListener<AutoCommentListParser> callBack) {
      // An empty car id skips the request, so the callback never fires.
      if(!StringUtil.isEmpty(id)){
        Map<String, String> params = HttpUtils.getMap();
        params.put("city", getCity());
        // The id parameter is sent under the car_id key.
        params.put("car_id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);

        AutoCommentListParser parser = new AutoCommentListParser();
        requestByPost("http://carshop.example/V3/comment/car", params, callBack, parser);
      }
    }
}
