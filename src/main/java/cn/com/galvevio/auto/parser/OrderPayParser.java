/*
 * Builds an OrderPayItem from the "data" object of a response after the base parser's status step,
 * storing it for getOrderPayItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.OrderPayItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 购买页未缴定金时候，点击获取最新数据
 * 
 */
public class OrderPayParser extends BaseParser {
	private OrderPayItem orderPayItem;

	public OrderPayItem getOrderPayItem() {
		return orderPayItem;
	}

	public void setOrderPayItem(OrderPayItem orderPayItem) {
		this.orderPayItem = orderPayItem;
	}

	@Override
	protected void parseStatus(JSONObject currentStatus) {
		super.parseStatus(currentStatus);
		if (currentStatus != null) {
			setOrderPayItem(currentStatus.optJSONObject("data"));
		}
	}

	private void setOrderPayItem(JSONObject currentData) {
		if (currentData != null) {
			// Skipped when "data" is absent or not an object, so the field keeps its earlier
			// value, null at first.
			orderPayItem = new OrderPayItem().parserItem(currentData);
		}
	}

}
