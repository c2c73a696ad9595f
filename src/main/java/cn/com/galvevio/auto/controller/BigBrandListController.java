/*
 * Requests the brands-list endpoint for the current city and hands the reply to a new
 * BigBrandListParser for the caller's listener. The private constructor leaves getInstance as the
 * only way to obtain the controller.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.BigBrandListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class BigBrandListController extends BaseController<BigBrandListParser> {
	
	private BigBrandListController() {
		
	}
	
	private static BigBrandListController instance;
	
	public static BigBrandListController getInstance() {
		// Lazily built on first use, and checked again under the class lock so that two racing
		// callers still end up with one instance.
		if (instance == null) {
			synchronized (BigBrandListController.class) {
				if (instance == null) {
					instance = new BigBrandListController();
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
	public void requestBrand(ResponseListener<BigBrandListParser> callBack) {
		
		// This address differs from the one used by BigBrandController, which posts the same city
		// parameter but parses the reply with BigBrandParser.
		String url = "http://cars.example/V3/car/brandsList";
		
		Map<String, String> map = HttpUtils.getMap();
		map.put("city", getCity());
		
		BigBrandListParser parser = new BigBrandListParser();
		
		requestByPost(url, map, callBack, parser);
	}
}
