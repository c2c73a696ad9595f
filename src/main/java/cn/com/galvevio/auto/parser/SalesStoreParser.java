/*
 * After the base status step, turns the response's "data" object into a SalesStoreItem held for
 * getSalesStoreItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SalesStoreItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SalesStoreParser extends BaseParser {
	private SalesStoreItem salesStoreItem;

	public SalesStoreItem getSalesStoreItem() {
		return salesStoreItem;
	}

	public void setSalesStoreItem(SalesStoreItem salesStoreItem) {
		this.salesStoreItem = salesStoreItem;
	}

	/**
	 * The base handling runs first; a null response object skips the data step and leaves
	 * salesStoreItem unchanged.
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setSalesStoreItem(data);
		}
	}

	private void setSalesStoreItem(JSONObject data) {
		if (data != null) {
			salesStoreItem = new SalesStoreItem().parserItem(data);
		}
	}

}
