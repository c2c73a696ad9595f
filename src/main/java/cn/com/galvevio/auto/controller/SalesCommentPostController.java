/*
 * Posts a comment on an offer, sending the user's mobile and identity with offer_id and the text.
 * The reply is parsed with an AutoCommentPostParser, and one lazily created instance serves every
 * caller.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SalesCommentPostController extends BaseController<AutoCommentPostParser> {

    private static SalesCommentPostController instance;

    private SalesCommentPostController(){
    }

    public static SalesCommentPostController getInstance(){
        if(instance==null){
            synchronized (SalesCommentPostController.class){
                if(instance==null){
                    instance=new SalesCommentPostController();
                }
            }
        }

        return instance;
    }

    public void requestPost(String offer_id,String content,ResponseListener<AutoCommentPostParser> listener){

        // Both the offer id and the text must be non-empty, so an empty comment never reaches the
        // server. In that case the listener gets no call at all.
        if (!StringUtil.isEmpty(offer_id)&&!StringUtil.isEmpty(content)) {

            Map<String,String> params = HttpUtils.getMap();
            params.put("mobile",getMobile());
            params.put("identity",getIdentity());
            params.put("offer_id",offer_id);
            params.put("content",content);

            AutoCommentPostParser commentPostParser= new AutoCommentPostParser();

            String url="http://cars.example/V3/comment/postOffer";

            requestByPost(url,params,listener,commentPostParser);

        }
    }

}
