/*
 * Parses the "data" object of a JSON response into a SalesDetailItem, running the base status
 * handling first, and keeps it for getSalesDetailItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SalesDetailItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SalesDetailParser extends BaseParser {
	private SalesDetailItem salesDetailItem;

	public SalesDetailItem getSalesDetailItem() {
		return salesDetailItem;
	}

	public void setSalesDetailItem(SalesDetailItem salesDetailItem) {
		this.salesDetailItem = salesDetailItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setSalesDetailItem(data);
		}
	}

	/**
	 * Does nothing on null, so a response lacking a "data" object leaves the field as it was,
	 * which is null before any parse.
	 */
	private void setSalesDetailItem(JSONObject data) {
		if (data != null) {
			salesDetailItem = new SalesDetailItem().parserItem(data);
		}
	}

}
