/*
 * Requests a page of the user's coupons. The inherited mobile and identity and the caller's page
 * and pageSize go into the map, which is posted with a new MineCouponParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.MineCouponParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 我的优惠券Controller 服务于请求相关
 * 
 */
public class MineCouponController extends BaseController<MineCouponParser> {
	private static MineCouponController instance;

	/**
	 * 私有Constructor
	 */
	private MineCouponController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineCouponController getInstance() {
		// Locking happens only until the instance exists; the inner check keeps it to one.
		if (instance == null) {
			synchronized (MineCouponController.class) {
				if (instance == null) {
					instance = new MineCouponController();
				}
			}
		}
		return instance;
	}

	/**
	 * page and pageSize get no emptiness or range check, so every call sends a request with them
	 * as given.
	 */
	public void requestCoupon(String page, String pageSize, ResponseListener<MineCouponParser> callBack) {
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		params.put("page", page);
		params.put("pageSize", pageSize);
		MineCouponParser parser = new MineCouponParser();
		// 请求
		requestByPost("http://gateway.example/interface/coupon/my", params, callBack, parser);
	}
}
