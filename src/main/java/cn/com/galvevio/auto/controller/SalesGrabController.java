/*
 * Posts a case id and seller_id to the grab-case endpoint, with a caller tag and a BaseParser for
 * the reply. No mobile, identity or city is added to the map.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class SalesGrabController extends BaseController<BaseParser> {

    private static SalesGrabController instance;

    private SalesGrabController(){
    }

    /**
     * The lock with a repeated null check ensures a single instance even when first calls race.
     */
    public static SalesGrabController getInstance(){
        if(instance==null){
            synchronized (SalesGrabController.class){
                if(instance==null){
                    instance=new SalesGrabController();
                }
            }
        }

        return instance;
    }

    public void requestGrab(String id,String seller_id,ResponseListener<BaseParser> listener,String tag){
        // Both ids must be non-empty. Otherwise the method returns without sending, and the
        // listener gets no call.
        if(!StringUtil.isEmpty(id)&&!StringUtil.isEmpty(seller_id)){
            Map<String,String> params = HttpUtils.getMap();
            params.put("id", id);
            params.put("seller_id", seller_id);

            BaseParser baseParser= new BaseParser();

            String url="http://cars.example/V3/salescase/grabCase";

            requestByPost(url,params,listener,baseParser,tag);
        }
    }

}
