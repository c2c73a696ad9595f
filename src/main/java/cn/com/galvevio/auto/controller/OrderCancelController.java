/*
 * Cancels an order by posting the order id and a cancel reason with the inherited mobile and
 * identity. The reply is read with a plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 订单取消Controller 服务于请求相关
 * 
 */
public class OrderCancelController extends BaseController<BaseParser> {
	private static OrderCancelController instance;

	/**
	 * 私有Constructor
	 */
	private OrderCancelController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static OrderCancelController getInstance() {
		// The second null test inside the synchronized block keeps concurrent first calls to one
		// instance.
		if (instance == null) {
			synchronized (OrderCancelController.class) {
				if (instance == null) {
					instance = new OrderCancelController();
				}
			}
		}
		return instance;
	}

	public void requestCancel(String orderId,String reason, ResponseListener<BaseParser> callBack) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(orderId)) {
			// Only orderId is required. Without it the method returns before any request, and
			// callBack is not called.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		params.put("order_id", orderId);
		// reason is not checked, so an empty or null reason is still sent under cancel_reason.
		params.put("cancel_reason", reason);
		BaseParser parser = new BaseParser();
		// 请求
		requestByPost("http://gateway.example/interface/order/cancel", params, callBack, parser);
	}
}
