/*
 * Sets the push-allow flag for a push id by POST and parses the reply with a BaseParser. The
 * caller's tag is passed through to the five-argument form of requestByPost.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class PushAllowController extends BaseController<BaseParser> {

    private static PushAllowController instance;

    private PushAllowController(){
    }

    public static PushAllowController getInstance(){
        if(instance==null){
            synchronized (PushAllowController.class){
                if(instance==null){
                    instance=new PushAllowController();
                }
            }
        }

        return instance;
    }

    /**
     * 设置是否允许推送
     * @param aid 推送id
     * @param allow 是否允许
     * @param callBack 回调
     * @param tag 请求标签
     */
    public void requestPushAllow(String aid,String allow,ResponseListener<BaseParser> callBack,String tag){
        // Both aid and allow must be non-empty. If either is empty, the method returns without
        // sending and the callback is not called.
        if(!StringUtil.isEmpty(aid)&&!StringUtil.isEmpty(allow)){

            Map<String,String> params = HttpUtils.getMap();
            params.put("pushid",aid);
            // user_type is the fixed string "1" on every call; PushIdSettingController sends the
            // same value.
            params.put("user_type", "1");
            params.put("allow", allow);

            BaseParser baseParser= new BaseParser();

            String url="http://orders.example/interface/pushservice/setPush";

            requestByPost(url,params,callBack,baseParser,tag);
        }

    }

}
