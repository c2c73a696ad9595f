/*
 * Converts the "data" object of a JSON response into a SimpleGroupItem after the base status
 * handling and keeps it for getSimpleGroupItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SimpleGroupItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SimpleGroupParser extends BaseParser {
	private SimpleGroupItem simpleGroupItem;

	public SimpleGroupItem getSimpleGroupItem() {
		return simpleGroupItem;
	}

	public void setSimpleGroupItem(SimpleGroupItem simpleGroupItem) {
		this.simpleGroupItem = simpleGroupItem;
	}

	/**
	 * super.parseStatus runs before the data step even when obj is null; only a non-null obj
	 * reaches the helper.
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setSimpleGroupItem(data);
		}
	}

	private void setSimpleGroupItem(JSONObject data) {
		if (data != null) {
			simpleGroupItem = new SimpleGroupItem().parserItem(data);
		}
	}

}
