/*
 * Turns the "data" object of a response into an OrderItem once the base status handling has run;
 * getOrderItem returns it or null.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.OrderItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 我的报价Parser
 * 
 */
public class OrderParser extends BaseParser {
	private OrderItem orderItem;

	public OrderItem getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(OrderItem orderItem) {
		this.orderItem = orderItem;
	}

	@Override
	protected void parseStatus(JSONObject currentStatus) {
		super.parseStatus(currentStatus);
		if (currentStatus != null) {
			// The private JSONObject overload is picked here by argument type.
			setOrderItem(currentStatus.optJSONObject("data"));
		}
	}

	private void setOrderItem(JSONObject currentData) {
		if (currentData != null) {
			orderItem = new OrderItem().parserItem(currentData);
		}
	}
}
