/*
 * Posts a new-car loan query made of car id, city, down payment and term, with a new
 * LoanNewCarParser to read the reply. The caller's listener and tag are passed through to the
 * inherited requestByPost. The single instance comes from getInstance.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.LoanNewCarParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 *汽车新车加载Controller 服务于请求相关
 * 
 */
public class LoanNewCarController extends BaseController<LoanNewCarParser> {
	private static LoanNewCarController instance;

	/**
	 * 私有Constructor
	 */
	private LoanNewCarController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static LoanNewCarController getInstance() {
		// The lock is taken only while no instance exists, and the inner re-check keeps creation
		// to one.
		if (instance == null) {
			synchronized (LoanNewCarController.class) {
				if (instance == null) {
					instance = new LoanNewCarController();
				}
			}
		}
		return instance;
	}

	public void requestLoanNewCar(String car_id, String city, String first_pay, String term, ResponseListener<LoanNewCarParser> callBack, String tag) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(car_id)||StringUtil.isEmpty(first_pay) || StringUtil.isEmpty(term)) {
			// car_id, first_pay and term must be non-empty, but city is not checked. An invalid
			// call returns silently without invoking callBack.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("car_id", car_id);
		params.put("city", city);
		params.put("first_pay", first_pay);
		params.put("term", term);
		LoanNewCarParser parser = new LoanNewCarParser();
		// 请求
		requestByPost("http://portal.example/V3/loan/newcar", params, callBack, parser, tag);
	}
}
