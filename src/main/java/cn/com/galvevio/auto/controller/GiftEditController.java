/*
 * Saves the delivery address for a prize winner. All six address fields must be non-empty; then
 * they are posted with the current user's mobile and identity under a caller-given tag, and a
 * BaseParser reads the reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 抽奖接口
 *
 */
public class GiftEditController extends BaseController<BaseParser> {
	
	private GiftEditController() {
		
	}
	
	private static GiftEditController instance;
	
	public static GiftEditController getInstance() {
		// Created once on first call; the repeated check inside the synchronized block keeps
		// concurrent callers from creating two instances.
		if (instance == null) {
			synchronized (GiftEditController.class) {
				if (instance == null) {
					instance = new GiftEditController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 编辑收货地址
	 * 	@param person_id 中奖人ID
	 *  @param get_name 收货人姓名
	 *  @param get_mobile 收货人手机
	 *  @param get_province_id 省份
	 *  @param get_area 城市
	 *  @param get_address 详细地址
	 *  @param callBack 回调接口
	 *  @param tag 请求标签
	 */
	public void requestEdit(String person_id, String get_name, String get_mobile, String get_province_id, 
			String get_area, String get_address, ResponseListener<BaseParser> callBack, String tag) {
		
		// If any one of the six fields is empty, the call ends with no request and no callback, so
		// a partial address is never sent.
		if (StringUtil.isEmpty(person_id) || StringUtil.isEmpty(get_name) || StringUtil.isEmpty(get_mobile)
				|| StringUtil.isEmpty(get_province_id) || StringUtil.isEmpty(get_area) || StringUtil.isEmpty(get_address)) {
			return;
		}
		
		String url = "http://cars.example/V3/draw/setAddress";
		
		Map<String, String> map = HttpUtils.getMap();
		// The current user's mobile and identity come from the base controller; get_mobile, posted
		// below, is the recipient's phone and is a separate value.
		map.put("mobile", getMobile());
		map.put("identity", getIdentity());
		map.put("person_id", person_id);
		map.put("get_name", get_name);
		map.put("get_mobile", get_mobile);
		map.put("get_province_id", get_province_id);
		map.put("get_area", get_area);
		map.put("get_address", get_address);
		
		BaseParser parser = new BaseParser();
		
		// The tag goes to the five-argument form of requestByPost.
		requestByPost(url, map, callBack, parser, tag);
	}
	
}
