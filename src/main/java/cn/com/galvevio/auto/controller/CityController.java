/*
 * Issues four city lookups that post no parameters and differ only in endpoint and in which
 * CityParser subtype reads the reply. Every callback is typed on CityParser, so results from the
 * subtypes arrive as the base type and need a cast to reach subtype members.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.CityAllParser;
import cn.com.galvevio.auto.parser.CityCodeParser;
import cn.com.galvevio.auto.parser.CityIdParser;
import cn.com.galvevio.auto.parser.CityParser;

/**
 * @description 城市
 *
 */
public class CityController extends BaseController<CityParser> {
	
	private CityController() {
		
	}
	
	private static CityController instance;
	
	public static CityController getInstance() {
		// The outer check avoids locking on every call, and the inner one stops a thread that
		// waited from building a second controller.
		if (instance == null) {
			synchronized (CityController.class) {
				if (instance == null) {
					instance = new CityController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取城市
	 * 
	 * @param callBack 回调接口
	 */
	public void requestCity(ResponseListener<CityParser> callBack) {
		
		String url = "http://legacy.example/interface/car/getcity";
		
		CityParser parser = new CityParser();
		
		// A null map is passed because this lookup sends no parameters, not even the city.
		requestByPost(url, null, callBack, parser);
	}
	
	/**
	 * 获取城市code
	 * 
	 * @param callBack 回调接口
	 */
	public void requestCityCode(ResponseListener<CityParser> callBack) {
		
		String url = "http://cars.example/V3/city/gaodeCityCode";
		// The variable is declared as CityParser so that the same ResponseListener<CityParser>
		// fits, while the object is a CityCodeParser.
		CityParser parser = new CityCodeParser();
		requestByPost(url, null, callBack, parser);
	}
	
	/**
	 * 获取城市ID
	 * 
	 * @param callBack 回调接口
	 */
	public void requestCityId(ResponseListener<CityParser> callBack) {
		
		String url = "http://cars.example/V3/city/transCode";
		// Same pattern with a CityIdParser behind the base type.
		CityParser parser = new CityIdParser();
		requestByPost(url, null, callBack, parser);
	}
	
	/**
	 * 获取所有城市
	 * 
	 * @param callBack 回调接口
	 */
	public void requestAllCity(ResponseListener<CityParser> callBack) {
		
		String url = "http://cars.example/V3/city/getAllCity";
		CityParser parser = new CityAllParser();
		// The full city list is read by a CityAllParser.
		requestByPost(url, null, callBack, parser);
	}
	
}
