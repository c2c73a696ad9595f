/*
 * Leaves a group by POST, sending mobile, identity and group_id and parsing the reply with a
 * BaseParser. One lazily created instance is shared by all callers.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class QuitGroupController extends BaseController<BaseParser> {

    private static QuitGroupController instance;

    private QuitGroupController(){
    }

    /**
     * The class lock plus a repeated null test means at most one instance is ever constructed.
     */
    public static QuitGroupController getInstance(){
        if(instance==null){
            synchronized (QuitGroupController.class){
                if(instance==null){
                    instance=new QuitGroupController();
                }
            }
        }

        return instance;
    }

    public void requestQuitGroup(String groupId,ResponseListener<BaseParser> callBack){

        // An empty groupId sends nothing, and callBack receives no call.
        if(!StringUtil.isEmpty(groupId)){

            Map<String,String> params = HttpUtils.getMap();
            params.put("mobile",getMobile());
            params.put("identity",getIdentity());
            params.put("group_id", groupId);

            BaseParser baseParser= new BaseParser();

            String url="http://cars.example/V3/imgroup/quit";

            requestByPost(url,params,callBack,baseParser);
        }
    }

}
