/*
 * Posts a tribe id with the user's mobile and identity to the endpoint that records a completed
 * tribe quit, and parses the reply with a BaseParser. Callers reach it through a lazily created
 * singleton.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class QuitTribeSuccController extends BaseController<BaseParser> {

    private static QuitTribeSuccController instance;

    private QuitTribeSuccController(){
    }

    /**
     * The second null check inside the synchronized block prevents a second construction when two
     * first calls overlap.
     */
    public static QuitTribeSuccController getInstance(){
        if(instance==null){
            synchronized (QuitTribeSuccController.class){
                if(instance==null){
                    instance=new QuitTribeSuccController();
                }
            }
        }

        return instance;
    }

    public void quitTribeSucc(String tribeId,ResponseListener<BaseParser> callBack){
        // With an empty tribeId the request is skipped, and callBack is never invoked.
        if(!StringUtil.isEmpty(tribeId)){

            Map<String,String> params = HttpUtils.getMap();
            params.put("mobile",getMobile());
            params.put("identity",getIdentity());
            params.put("tribe_id", tribeId);

            BaseParser baseParser= new BaseParser();

            String url="http://orders.example/interface/im/quitTribeSucc";

            requestByPost(url,params,callBack,baseParser);
        }
    }

}
