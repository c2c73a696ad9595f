/*
 * Fetches the brand list for the user's city. The one shared instance from getInstance puts the
 * city into the map from HttpUtils.getMap, then passes that map, a new BigBrandParser and the
 * caller's listener to the inherited requestByPost.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.BigBrandParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class BigBrandController extends BaseController<BigBrandParser> {
	
	private BigBrandController() {
		
	}
	
	private static BigBrandController instance;
	
	public static BigBrandController getInstance() {
		// The outer null test skips the lock once the instance exists, and the inner test stops a
		// thread that waited on the lock from creating a second one.
		if (instance == null) {
			synchronized (BigBrandController.class) {
				if (instance == null) {
					instance = new BigBrandController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取品牌列表
	 * 
	 * @param callBack 回调接口
	 */
	public void requestBrand(ResponseListener<BigBrandParser> callBack) {
		
		String url = "http://cars.example/V3/car/brands";
		
		Map<String, String> map = HttpUtils.getMap();
		// The city from the inherited getCity is the only parameter this request adds.
		map.put("city", getCity());
		
		BigBrandParser parser = new BigBrandParser();
		
		requestByPost(url, map, callBack, parser);
	}
}
