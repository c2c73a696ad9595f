/*
 * Posts a car mortgage loan query built from a car id, city, mileage, year and month, with a new
 * LoanMortgageParser to read the reply and the caller's listener to receive it. Callers take the
 * single instance from getInstance and then call requestLoanMortgage.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.LoanMortgageParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 *汽车抵押加载Controller 服务于请求相关
 * 
 */
public class LoanMortgageController extends BaseController<LoanMortgageParser> {
	private static LoanMortgageController instance;

	/**
	 * 私有Constructor
	 */
	private LoanMortgageController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static LoanMortgageController getInstance() {
		// The second null test inside the class lock keeps two threads that both passed the first
		// test from creating two instances.
		if (instance == null) {
			synchronized (LoanMortgageController.class) {
				if (instance == null) {
					instance = new LoanMortgageController();
				}
			}
		}
		return instance;
	}

	public void requestLoanMortgage(String car_id, String city, String mile, String year, String month, ResponseListener<LoanMortgageParser> callBack, String tag) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(car_id)||StringUtil.isEmpty(mile) || StringUtil.isEmpty(year) || StringUtil.isEmpty(month)) {
			// car_id, mile, year and month are required; city is not among them, so an empty city
			// still produces a request. On failure nothing is sent and callBack is not called.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("car_id", car_id);
		params.put("city", city);
		params.put("mile", mile);
		params.put("year", year);
		params.put("month", month);
		LoanMortgageParser parser = new LoanMortgageParser();
		// 请求
		requestByPost("http://portal.example/V3/loan/oldCar", params, callBack, parser, tag);
	}
}
