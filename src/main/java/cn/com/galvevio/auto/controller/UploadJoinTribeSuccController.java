/*
 * Posts a single join-tribe notice for the signed-in user through a lazily created singleton,
 * sending the tribe id with identity and mobile from BaseController and parsing the reply with a
 * plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class UploadJoinTribeSuccController extends BaseController<BaseParser>{
	private static UploadJoinTribeSuccController instance;
	
	private UploadJoinTribeSuccController(){
		
	}
	
	public static UploadJoinTribeSuccController getInstance(){
		// Double-checked locking: the lock is taken only while the instance is still null.
		if (instance == null) {
			synchronized (UploadJoinTribeSuccController.class) {
				if(instance == null ){
					instance = new UploadJoinTribeSuccController();
				}
			}
		}
		return instance;
	}
	/**
	 * 上传加入群成功接口
	 * tribe_id:群id
	 * @param callBack
	 */
	public void uploadjoinTribeSucc(String tribe_id,ResponseListener<BaseParser> callBack){
		// An empty tribe id returns at once, so no request is sent and the callback is never
		// invoked.
		if(StringUtil.isEmpty(tribe_id)){
			return ;
		}
		Map<String, String> params = HttpUtils.getMap();
		params.put("tribe_id", tribe_id);
		params.put("identity", getIdentity());
		params.put("mobile", getMobile());
		BaseParser parser = new BaseParser();
		requestByPost("https://im-api.example/interface/im/joinTribeSucc", params, callBack, parser);
	}

}
