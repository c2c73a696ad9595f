/*
 * Builds and posts the request for the loan brand three-level cascade. requestLoanBrand checks its
 * input and fills a parameter map. It then hands the map, a new LoanBrandListParser and the
 * caller's listener to the inherited requestByPost. Callers reach one shared instance through
 * getInstance.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.LoanBrandListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 贷款品牌三级联动Controller 服务于请求相关
 * 
 */
public class LoanBrandListController extends BaseController<LoanBrandListParser> {
	private static LoanBrandListController instance;

	/**
	 * 私有Constructor
	 */
	private LoanBrandListController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static LoanBrandListController getInstance() {
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each building one.
		if (instance == null) {
			synchronized (LoanBrandListController.class) {
				if (instance == null) {
					instance = new LoanBrandListController();
				}
			}
		}
		return instance;
	}

	public void requestLoanBrand(String type, String level, String id, ResponseListener<LoanBrandListParser> callBack, String tag) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(type) || StringUtil.isEmpty(level)) {
			// Only type and level are required. When either is empty the method returns before
			// building anything, so no request is sent and callBack is never called.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("type", type);
		params.put("level", level);
		// id is not checked and goes into the map as given.
		params.put("id", id);
		LoanBrandListParser parser = new LoanBrandListParser();
		// 请求
		requestByPost("http://portal.example/V3/loan/getThreeLinkage", params, callBack, parser, tag);
	}
}
