/*
 * Reads the "data" object of a JSON response into a SalesListItem after the base class has handled
 * the status, and holds the result in the field for getSalesListItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SalesListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SalesListParser extends BaseParser {
	private SalesListItem salesListItem;

	public SalesListItem getSalesListItem() {
		return salesListItem;
	}

	public void setSalesListItem(SalesListItem salesListItem) {
		this.salesListItem = salesListItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setSalesListItem(data);
		}
	}

	/**
	 * Null data keeps the earlier value.
	 */
	private void setSalesListItem(JSONObject data) {
		if (data != null) {
			salesListItem = new SalesListItem().parserItem(data);
		}
	}

}
