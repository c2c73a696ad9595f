/*
 * Builds an order preview request from a PreviewOrderMode. After the model passes its check, the
 * method copies car id, coordinates, order time, address, agree flag and suite type into the map,
 * along with the inherited city, mobile and identity. It posts them with a new PreviewParser to
 * read the reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.model.PreviewOrderMode;
import cn.com.galvevio.auto.parser.PreviewParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 订单确认Controller 服务于请求相关
 * 
 */
public class OrderConfirmController extends BaseController<PreviewParser> {
	private static OrderConfirmController instance;

	/**
	 * 私有Constructor
	 */
	private OrderConfirmController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static OrderConfirmController getInstance() {
		// The double null check under the lock keeps first calls from several threads to a single
		// instance.
		if (instance == null) {
			synchronized (OrderConfirmController.class) {
				if (instance == null) {
					instance = new OrderConfirmController();
				}
			}
		}
		return instance;
	}

	public void requestOrderConfirm(PreviewOrderMode previewOrderMode, ResponseListener<PreviewParser> callBack) {
		// 参数不合法则返回
		if (previewOrderMode == null || !previewOrderMode.checkData()) {
			// null is tested first, so checkData is never called on a null model; if either test
			// fails, nothing is sent and callBack is not called.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		// city comes from the inherited getCity, not from the model; the remaining fields are
		// copied from the model's getters as returned.
		params.put("city", getCity());
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		params.put("car_id", previewOrderMode.getCar_id());
		params.put("lnglat", previewOrderMode.getLnglat());
		params.put("order_time", previewOrderMode.getOrder_time());
		params.put("address", previewOrderMode.getAddress());
		params.put("agree", previewOrderMode.getAgree());
		params.put("suite_type", previewOrderMode.getSuite_type());
		PreviewParser parser = new PreviewParser();
		// 请求
		requestByPost("http://gateway.example/interface/order/preview", params, callBack, parser);
	}
}
