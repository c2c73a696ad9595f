/*
 * Posts id, type, sign and seller_id to the set-sign endpoint with a caller tag, and parses the
 * reply with a BaseParser. No mobile or identity is added, and callers share one lazily created
 * instance.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class SalesSignController extends BaseController<BaseParser> {

    private static SalesSignController instance;

    private SalesSignController(){
    }

    /**
     * Double-checked creation: only the thread that still sees null inside the lock constructs the
     * instance.
     */
    public static SalesSignController getInstance(){
        if(instance==null){
            synchronized (SalesSignController.class){
                if(instance==null){
                    instance=new SalesSignController();
                }
            }
        }

        return instance;
    }

    /**
     * 某个客户签到和签退
     * @param id 用户id
     * @param type 签到类型
     * @param sign 签到信息
     */
    public void requestSign(String id,String type,String sign, String seller_id,ResponseListener<BaseParser> listener,String tag){
        // All four values must be non-empty. A single empty value is enough to skip the request,
        // and the listener then receives no call.
        if(!StringUtil.isEmpty(id)&&!StringUtil.isEmpty(type)&&!StringUtil.isEmpty(sign)&&!StringUtil.isEmpty(seller_id)){
            Map<String,String> params = HttpUtils.getMap();
            params.put("id", id);
            params.put("type", type);
            params.put("sign", sign);
            params.put("seller_id", seller_id);

            BaseParser baseParser= new BaseParser();

            String url="http://cars.example/V3/salescase/setSign";

            requestByPost(url,params,listener,baseParser,tag);
        }
    }

}
