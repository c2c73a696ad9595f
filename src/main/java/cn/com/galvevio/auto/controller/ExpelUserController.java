/*
 * Removes a user from an IM group. When a group id is present, it posts the group id, the user to
 * remove and the caller's own identity and mobile, and a BaseParser reads the reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class ExpelUserController extends BaseController<BaseParser> {
	
	private ExpelUserController() {
		
	}
	
	private static ExpelUserController instance;
	
	public static ExpelUserController getInstance() {
		
		// Lazy creation with a repeat check under the class lock, so concurrent first callers get
		// the same instance.
		if (instance == null) {
			
			synchronized (ExpelUserController.class) {
				if (instance == null) {
					instance = new ExpelUserController();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 踢出用户
	 * 
	 * @param callBack 回调接口
	 */
	public void requestExpelUser(String tribe_id, String im_uid, ResponseListener<BaseParser> callBack) {
		
		// Only the group id is checked; an empty im_uid is still sent.
		if (StringUtil.isEmpty(tribe_id)) {
			return;
		}
		
		String url = "http://cars.example/V3/imgroup/expel";
		
		Map<String, String> map = HttpUtils.getMap();
		// The tribe_id argument is sent under the key group_id.
		map.put("group_id", tribe_id);
		map.put("identity", getIdentity());
		map.put("mobile", getMobile());
		map.put("im_uid", im_uid);
		BaseParser parser = new BaseParser();
		
		requestByPost(url, map, callBack, parser);
	}
	
}
