/*
 * Requests all sub-brands under a brand id for the current city, decodes the reply with a
 * BookingAutoParser and delivers it through the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.BookingAutoParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class SubBrandController extends BaseController<BookingAutoParser> {
	private static SubBrandController instance;
	private SubBrandController(){
		
	}
	/**
	 * Double-checked lazy creation of the shared controller.
	 */
	public static SubBrandController getInstance() {
		if (instance == null) {
			synchronized (SubBrandController.class) {
				if (instance == null) {
					instance = new SubBrandController();
				}
			}
		}

		return instance;
	}

	/**
	 * Unlike most controllers here, this one does not check bid; the request goes out even when
	 * bid is null or empty.
	 */
	public void requestSubBrand(String bid, ResponseListener<BookingAutoParser> callBack) {
		Map<String, String> paramsMap = HttpUtils.getMap();
		paramsMap.put("city", getCity());
		paramsMap.put("bid", bid);

		BookingAutoParser parser = new BookingAutoParser();
		requestByPost("http://autoapi.example/interface/car/getsubbrandsall", paramsMap, callBack, parser);
	}
}
