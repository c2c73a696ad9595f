/*
 * Fetches every brand from the older interface path by posting the current city and parsing the
 * reply with BookingAutoParser. Callers reach it only through the shared instance.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.BookingAutoParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * @description 车辆品牌
 *
 */
public class BrandController extends BaseController<BookingAutoParser> {
	
	private BrandController() {
		
	}
	
	private static BrandController instance;
	
	public static BrandController getInstance() {
		// A second null check inside the synchronized block keeps a thread that blocked on the
		// lock from replacing the instance already made.
		if (instance == null) {
			synchronized (BrandController.class) {
				if (instance == null) {
					instance = new BrandController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取品牌
	 * 
	 * @param callBack 回调接口
	 */
	public void requestBrand(ResponseListener<BookingAutoParser> callBack) {
		
		String url = "http://legacy.example/interface/car/getbrandsall";
		Map<String, String> map = HttpUtils.getMap();
		map.put("city", getCity());
		BookingAutoParser parser = new BookingAutoParser();
		// The listener is typed on BookingAutoParser to match the parser built just above, so the
		// callback receives that type.
		requestByPost(url, map, callBack, parser);
	}
	
}
