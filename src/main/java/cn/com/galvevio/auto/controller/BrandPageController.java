/*
 * Loads all information for one brand page. It posts the brand id, the current city and a fixed
 * first page of size 100, and a new BrandPageParser handles the reply for the caller's listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.BrandPageParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class BrandPageController extends BaseController<BrandPageParser> {
	
	private BrandPageController() {
		
	}
	
	private static BrandPageController instance;
	
	public static BrandPageController getInstance() {
		// Created only on the first call; the null test is repeated under the lock so that
		// concurrent first calls share one object.
		if (instance == null) {
			synchronized (BrandPageController.class) {
				if (instance == null) {
					instance = new BrandPageController();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 获取品牌页面所有信息
	 * 
	 * @param callBack 回调接口
	 */
	public void requestBrandPageInfo(String brandId, ResponseListener<BrandPageParser> callBack) {
		
		String url = "http://legacy.example/interface/supplier/info";
		
		Map<String, String> map = HttpUtils.getMap();
		map.put("city", getCity());
		map.put("id", brandId);
		// Page is always "1" with pageSize "100". This method never asks for a later page, so only
		// what the first page holds reaches the callback.
		map.put("page", "1");
		map.put("pageSize", "100");
		
		BrandPageParser parser = new BrandPageParser();
		
		requestByPost(url, map, callBack, parser);
	}
}
