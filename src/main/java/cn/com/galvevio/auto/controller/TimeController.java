/*
 * Fetches the time slots in which a car can be viewed, for the current city and a car_id, and
 * decodes the reply with a TimeParser before it reaches the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.TimeParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class TimeController extends BaseController<TimeParser> {

	private static TimeController instance;

	private TimeController() {
	}

	/**
	 * Lazily creates the single instance, locking only while it is still null.
	 */
	public static TimeController getInstance() {
		if (instance == null) {
			synchronized (TimeController.class) {
				if (instance == null) {
					instance = new TimeController();
				}
			}
		}

		return instance;
	}

    /**
     * 获取可看车时段
     *
     * @param car_id
     * @param callBack
     */
	public void requestShowTimes(String car_id,
			ResponseListener<TimeParser> callBack) {
		// With an empty car_id no request is made, and callBack is never invoked.
		if (!StringUtil.isEmpty(car_id)) {
			Map<String, String> paramsMap = HttpUtils.getMap();
			paramsMap.put("city", getCity());
			paramsMap.put("car_id", car_id);

			TimeParser parser = new TimeParser();
			requestByPost("http://autoapi.example/interface/car/showTimes", paramsMap, callBack,
					parser);
		}
	}
}
