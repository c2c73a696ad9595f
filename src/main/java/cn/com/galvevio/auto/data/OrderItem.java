/*
 * Holds the result of placing an order, an order id and a tip, filled from a JSON object by
 * parserItem.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 下单结果: 订单号和提示
 */
public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String tip;

	public String getOrderId() {
		return orderId;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public OrderItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		// The JSON key is order_id while the field is orderId, so renaming either side must keep
		// this mapping.
		orderId = itemJson.optString("order_id");
		tip = itemJson.optString("tip");
		return this;
	}
}
