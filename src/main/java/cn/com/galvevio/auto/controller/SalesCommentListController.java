/*
 * Loads one page of comments for an offer by POST, sending city, offer_id, page and pageSize. The
 * reply is parsed with a new AutoCommentListParser, and the single instance comes from
 * getInstance.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoCommentListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SalesCommentListController extends BaseController<AutoCommentListParser> {

    private static SalesCommentListController instance;

    private SalesCommentListController(){
    }

    /**
     * Double-checked creation: the outer test avoids locking once the instance exists, and the
     * inner one prevents a duplicate.
     */
    public static SalesCommentListController getInstance(){
        if(instance==null){
            synchronized (SalesCommentListController.class){
                if(instance==null){
                    instance=new SalesCommentListController();
                }
            }
        }

        return instance;
    }

    public void requestComment(String offer_id,String page,String pageSize,ResponseListener<AutoCommentListParser> listener){

        // Only offer_id is checked; page and pageSize are sent as given, even when empty. If
        // offer_id is empty, nothing is sent and the listener is not called.
        if (!StringUtil.isEmpty(offer_id)) {
            Map<String,String> params = HttpUtils.getMap();
            params.put("city",getCity());
            params.put("offer_id",offer_id);
            params.put("page",page);
            params.put("pageSize",pageSize);

            AutoCommentListParser commentListParser= new AutoCommentListParser();

            String url="http://cars.example/V3/comment/offer";

            requestByPost(url,params,listener,commentListParser);
        }
    }

}
