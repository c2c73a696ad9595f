/*
 * Reads the "data" object of a JSON response into an SmsTempItem once the base status handling has
 * run, for getSmsTempItem to return.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SmsTempItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SmsTempParser extends BaseParser {
	private SmsTempItem smsTempItem;

	public SmsTempItem getSmsTempItem() {
		return smsTempItem;
	}

	public void setSmsTempItem(SmsTempItem smsTempItem) {
		this.smsTempItem = smsTempItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setSmsTempItem(data);
		}
	}

	/**
	 * Null data keeps the earlier item, so a parser used again can still hold a previous result.
	 */
	private void setSmsTempItem(JSONObject data) {
		if (data != null) {
			smsTempItem = new SmsTempItem().parserItem(data);
		}
	}

}
