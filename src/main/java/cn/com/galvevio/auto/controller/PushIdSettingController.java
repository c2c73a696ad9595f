/*
 * Registers a push id with the server by POST, together with a flag computed once when the
 * singleton is built. Each call sends pushid, the fixed user_type "1" and that flag, and parses
 * the reply with a BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.auto.utils.MIUIUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class PushIdSettingController extends BaseController<BaseParser> {

    private static PushIdSettingController instance;
    /**
     * Holds "1" or "0". The constructor replaces the empty initial value before any request can
     * read it.
     */
    private String mIsXiaomi="";

    private PushIdSettingController(){
        // Evaluated only once, because the constructor runs only for the single instance. Later
        // calls reuse whatever isMIUI() returned at that moment.
        mIsXiaomi=MIUIUtils.isMIUI()?"1":"0";
    }

    public static PushIdSettingController getInstance(){
        if(instance==null){
            synchronized (PushIdSettingController.class){
                if(instance==null){
                    instance=new PushIdSettingController();
                }
            }
        }

        return instance;
    }

    public void requestSetDeviceAndPushId(String aid,ResponseListener<BaseParser> callBack){
        // An empty aid skips the request, and callBack is never called.
        if(!StringUtil.isEmpty(aid)){

            Map<String,String> params = HttpUtils.getMap();
            params.put("pushid", aid);
            params.put("user_type", "1");
            params.put("is_xiaomi", mIsXiaomi);

            BaseParser baseParser= new BaseParser();

            String url="http://orders.example/interface/pushservice/setDeviceAndpushid";

            requestByPost(url,params,callBack,baseParser);
        }
    }

}
