/*
 * Fetches the configuration list for a car model in the current city. Unlike most controllers
 * here, it passes a caller-given tag to requestByPost together with a new ConfigureListParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.ConfigureListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 车款配置列表
 *
 */
public class ConfigureListController extends BaseController<ConfigureListParser> {
	
	private ConfigureListController() {
		
	}
	
	private static ConfigureListController instance;
	
	public static ConfigureListController getInstance() {
		// Created once; the repeated check inside the synchronized block guards against two
		// threads creating it at the same time.
		if (instance == null) {
			synchronized (ConfigureListController.class) {
				if (instance == null) {
					instance = new ConfigureListController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 车款配置列表
	 * 
	 * @param id 车型ID
	 * @param callBack 回调接口
	 * @param tag 请求标签
	 */
	public void requestConfigure(String id, ResponseListener<ConfigureListParser> callBack, String tag) {
		
		// An empty id means no request and no callback.
		if (StringUtil.isEmpty(id)) {
			return;
		}
		
		String url = "http://cars.example/V3/car/configure";
		
		Map<String, String> map = HttpUtils.getMap();
		map.put("city", getCity());
		map.put("car_id", id);
		
		ConfigureListParser parser = new ConfigureListParser();
		
		// The tag goes to the five-argument form of requestByPost.
		requestByPost(url, map, callBack, parser, tag);
	}
	
}
