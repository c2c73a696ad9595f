/*
 * Asks for a preview before an order is cancelled. It posts only the inherited mobile and identity
 * and reads the reply with a plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 取消前预览Controller 服务于请求相关
 * 
 */
public class OrderCancelPreviewController extends BaseController<BaseParser> {
	private static OrderCancelPreviewController instance;

	/**
	 * 私有Constructor
	 */
	private OrderCancelPreviewController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static OrderCancelPreviewController getInstance() {
		// Re-checking after the lock is taken keeps two racing threads from each creating an
		// instance.
		if (instance == null) {
			synchronized (OrderCancelPreviewController.class) {
				if (instance == null) {
					instance = new OrderCancelPreviewController();
				}
			}
		}
		return instance;
	}

	/**
	 * No order id or other caller input is sent, so every call sends the same two fields.
	 */
	public void requestOrderCancelPreview(ResponseListener<BaseParser> callBack) {
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		BaseParser parser = new BaseParser();
		// 请求
		requestByPost("http://gateway.example/interface/order/cancelPreview", params, callBack, parser);
	}
}
