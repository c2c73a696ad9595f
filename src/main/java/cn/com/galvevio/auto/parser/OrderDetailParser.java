/*
 * Reads the "data" object of a response into an OrderDetailItem after the base parser's status
 * step; getOrderDetailItem returns it, or null until an object is parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.OrderDetailItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 我的报价详情Parser
 * 
 */
public class OrderDetailParser extends BaseParser {
	private OrderDetailItem orderDetailItem;

	public OrderDetailItem getOrderDetailItem() {
		return orderDetailItem;
	}

	public void setOrderDetailItem(OrderDetailItem orderDetailItem) {
		this.orderDetailItem = orderDetailItem;
	}

	@Override
	protected void parseStatus(JSONObject currentStatus) {
		super.parseStatus(currentStatus);
		if (currentStatus != null) {
			setOrderDetailItem(currentStatus.optJSONObject("data"));
		}
	}

	private void setOrderDetailItem(JSONObject currentData) {
		if (currentData != null) {
			// Runs only for a non-null object, keeping the old item otherwise.
			orderDetailItem = new OrderDetailItem().parserItem(currentData);
		}
	}
}
