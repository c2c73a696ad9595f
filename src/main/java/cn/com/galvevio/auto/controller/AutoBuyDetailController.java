/*
 * Requests one car product's details by id. It posts the user's mobile, identity and city along
 * with the id and parses the answer with AutoBuyParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.AutoBuyParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 车品详情 Controller
 * 
 */
public class AutoBuyDetailController extends BaseController<AutoBuyParser> {

	private static AutoBuyDetailController instance = null;

	private AutoBuyDetailController() {

	}

	/**
	 * Single shared instance, created on first use.
	 */
	public static AutoBuyDetailController getInstance() {
		if (instance == null) {
			synchronized (AutoBuyDetailController.class) {
				if (instance == null) {
					instance = new AutoBuyDetailController();
				}
			}
		}
		return instance;
	}

	public void requestDetail(String id,
			ResponseListener<AutoBuyParser> callBack) {
		// An empty id skips both the request and the callback.
		if (!StringUtil.isEmpty(id)) {
			Map<String, String> params = HttpUtils.getMap();
			params.put("mobile", getMobile());
			params.put("identity", getIdentity());
			params.put("city", getCity());
			params.put("id", id);

			AutoBuyParser parser = new AutoBuyParser();
			requestByPost("http://carshop.example/V3/car/detail", params, callBack, parser);
		}
	}
}
