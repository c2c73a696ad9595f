/*
 * Looks up brief profile data for a user identified by an im_uid. requestSimpleInfo combines the
 * current user's inherited mobile and identity with that id and posts them through requestByPost.
 * A SimpleFriendParser decodes the answer for the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SimpleFriendParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SimpleFriendController extends BaseController<SimpleFriendParser> {

    private static SimpleFriendController instance;

    private SimpleFriendController() {
    }

    /**
     * Double-checked lazy creation of the shared controller; the inner null test keeps two racing
     * first calls from building two objects.
     */
    public static SimpleFriendController getInstance() {
        if (instance == null) {
            synchronized (SimpleFriendController.class) {
                if (instance == null) {
                    instance = new SimpleFriendController();
                }
            }
        }

        return instance;
    }

    /**
     * 获取用户信息
     * 
     * @param im_uid
     * @param callBack
     */
    public void requestSimpleInfo(String im_uid, ResponseListener<SimpleFriendParser> callBack) {
        // Without an im_uid nothing is sent, and callBack receives no call of any kind.
        if (!StringUtil.isEmpty(im_uid)) {
            Map<String, String> paramsMap = HttpUtils.getMap();
            paramsMap.put("mobile", getMobile());
            paramsMap.put("identity", getIdentity());
            paramsMap.put("im_uid", im_uid);

            SimpleFriendParser parser = new SimpleFriendParser();
            requestByPost("http://cars.example/V3/user/simpleInfo", paramsMap, callBack, parser);
        }
    }

}
