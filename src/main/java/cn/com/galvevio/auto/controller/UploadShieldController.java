/*
 * Sets a shield status for a group or a single contact through one lazily created singleton. Both
 * methods post to the same endpoint with identity, mobile and status, and differ only in the id
 * key they send and the type value, GROUP for groups and PERSON for people.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class UploadShieldController extends BaseController<BaseParser>{
	/**
	 * Sent as the type field to mark a person shield, while GROUP marks a group shield.
	 */
	private static final String PERSON = "2";
	private static final String GROUP = "1";
	private static UploadShieldController instance;
	
	private UploadShieldController(){
		
	}
	
	public static UploadShieldController getInstance(){
		if (instance == null) {
			synchronized (UploadShieldController.class) {
				if(instance == null ){
					instance = new UploadShieldController();
				}
			}
		}
		return instance;
	}

	/**
	 * tribe_id:群id
	 * @param tribe_id
	 * @param callBack
	 */
	public void uploadGroupShield(String tribe_id,String status,ResponseListener<BaseParser> callBack){
		// An empty id ends the call with no request and no callback; status is not checked and is
		// sent as given.
		if(StringUtil.isEmpty(tribe_id)){
			return ;
		}
		Map<String, String> params = HttpUtils.getMap();
		// The tribe id is sent under the key group_id.
		params.put("group_id", tribe_id);
		params.put("identity", getIdentity());
		params.put("mobile", getMobile());
		params.put("status", status);
		params.put("type", GROUP);
		BaseParser parser = new BaseParser();
		requestByPost("https://app-api.example/V3/user/setShield", params, callBack, parser);
	}
	
	/**
	 * im_uid:对方id
	 * @param im_uid
	 * @param callBack
	 */
	public void uploadPersonShield(String im_uid,String status,ResponseListener<BaseParser> callBack){
		if(StringUtil.isEmpty(im_uid)){
			return ;
		}
		Map<String, String> params = HttpUtils.getMap();
		params.put("im_uid", im_uid);
		params.put("identity", getIdentity());
		params.put("mobile", getMobile());
		params.put("status", status);
		params.put("type", PERSON);
		BaseParser parser = new BaseParser();
		requestByPost("https://app-api.example/V3/user/setShield", params, callBack, parser);
	}
}
