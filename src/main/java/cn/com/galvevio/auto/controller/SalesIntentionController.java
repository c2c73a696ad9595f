/*
 * Posts a case id and seller_id to the endpoint that sets intention status, with a caller tag and
 * a BaseParser for the reply. The parameters match SalesGrabController; only the endpoint differs.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class SalesIntentionController extends BaseController<BaseParser> {

    private static SalesIntentionController instance;

    private SalesIntentionController(){
    }

    /**
     * Double-checked creation keeps one shared instance.
     */
    public static SalesIntentionController getInstance(){
        if(instance==null){
            synchronized (SalesIntentionController.class){
                if(instance==null){
                    instance=new SalesIntentionController();
                }
            }
        }

        return instance;
    }

    public void requestIntention(String id,String seller_id,ResponseListener<BaseParser> listener,String tag){
        // If either id is empty, nothing is sent and the listener is not called.
        if(!StringUtil.isEmpty(id)&&!StringUtil.isEmpty(seller_id)){
            Map<String,String> params = HttpUtils.getMap();
            params.put("id", id);
            params.put("seller_id", seller_id);

            BaseParser baseParser= new BaseParser();

            String url="http://cars.example/V3/salescase/setIntentionStatus";

            requestByPost(url,params,listener,baseParser,tag);
        }
    }

}
