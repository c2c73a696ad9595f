/*
 * Loads a user's profile by POST, keyed by the user_mobile argument sent as im_uid, with an
 * optional group id. The reply goes to a new PersonInfoParser, and one lazily created instance
 * serves all callers.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.PersonInfoParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class PersonInfoController extends BaseController<PersonInfoParser> {

    private static PersonInfoController instance;

    private PersonInfoController(){
    }

    public static PersonInfoController getInstance(){
        if(instance==null){
            synchronized (PersonInfoController.class){
                if(instance==null){
                    instance=new PersonInfoController();
                }
            }
        }

        return instance;
    }

    public void requestPersonInfo(String user_mobile,String tribe_id,ResponseListener<PersonInfoParser> callBack){

        // user_mobile is required: when it is empty, no request goes out and callBack is not
        // called.
        if (!StringUtil.isEmpty(user_mobile)) {
            Map<String,String> params = HttpUtils.getMap();

            params.put("identity",getIdentity());
            params.put("mobile",getMobile());

            // tribe_id is optional and is sent under the key group_id only when non-empty. An
            // empty value leaves that key out of the map entirely.
            if(!StringUtil.isEmpty(tribe_id))
                params.put("group_id",tribe_id);

            params.put("im_uid",user_mobile);

            PersonInfoParser personInfoParser= new PersonInfoParser();

            String url="http://cars.example/V3/user/info";

            requestByPost(url,params,callBack,personInfoParser);

        }

    }

}
