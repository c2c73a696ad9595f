/*
 * Fetches the province list for loan screens. It posts the map from HttpUtils.getMap with no
 * fields added and reads the reply with a new ProvinceListParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.ProvinceListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 贷款省份列表Controller 服务于请求相关
 * 
 */
public class LoanProvinceListController extends BaseController<ProvinceListParser> {
	private static LoanProvinceListController instance;

	/**
	 * 私有Constructor
	 */
	private LoanProvinceListController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static LoanProvinceListController getInstance() {
		// The double null check keeps concurrent first calls from building two instances.
		if (instance == null) {
			synchronized (LoanProvinceListController.class) {
				if (instance == null) {
					instance = new LoanProvinceListController();
				}
			}
		}
		return instance;
	}

	/**
	 * Takes no input and makes no checks, so every call sends a request. It uses the requestByPost
	 * overload without a tag.
	 */
	public void requestProvinceList(ResponseListener<ProvinceListParser> callBack) {

		Map<String, String> params = HttpUtils.getMap();
		ProvinceListParser parser = new ProvinceListParser();
		// 请求
		requestByPost("http://portal.example/V3/loan/getAllPro", params, callBack, parser);
	}
}
