/*
 * Reports an IM room or user. All three inputs must be present; then the type, target account and
 * reason are posted along with the current user's mobile and identity, and a BaseParser reads the
 * reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 举报
 *
 */
public class ComplaintController extends BaseController<BaseParser> {
	
	private ComplaintController() {
		
	}
	
	private static ComplaintController instance;
	
	public static ComplaintController getInstance() {
		// Two null tests around the lock: one to skip synchronization later, one so that a waiting
		// thread does not create another instance.
		if (instance == null) {
			synchronized (ComplaintController.class) {
				if (instance == null) {
					instance = new ComplaintController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 举报
	 * 
	 * @param type 类型
	 * @param account IM房间ID或用户ID
	 * @param reason 原因
	 * @param callBack 回调接口
	 */
	public void requestComplaint(String type, String account, String reason, ResponseListener<BaseParser> callBack) {
		
		// If any one of type, account or reason is empty, the call stops with no request and no
		// callback.
		if (StringUtil.isEmpty(type) || StringUtil.isEmpty(account)
				|| StringUtil.isEmpty(reason)) {
			return;
		}
		
		String url = "http://cars.example/V3/user/imComplaint";
		
		Map<String, String> map = HttpUtils.getMap();
		// Mobile and identity come from the base controller, not from the caller.
		map.put("mobile", getMobile());
		map.put("identity", getIdentity());
		map.put("type", type);
		// The account argument is sent under the key to_account.
		map.put("to_account", account);
		map.put("reason", reason);
		
		BaseParser parser = new BaseParser();
		
		requestByPost(url, map, callBack, parser);
	}
}
