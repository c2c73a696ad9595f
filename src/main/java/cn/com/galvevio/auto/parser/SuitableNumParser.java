/*
 * Reads the "data" object of a JSON response into a SuitableNumItem after the base status
 * handling, keeping it for getSuitableNumItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SuitableNumItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SuitableNumParser extends BaseParser {
	private SuitableNumItem suitableNumItem;

	public SuitableNumItem getSuitableNumItem() {
		return suitableNumItem;
	}

	public void setSuitableNumItem(SuitableNumItem suitableNumItem) {
		this.suitableNumItem = suitableNumItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setSuitableNumItem(data);
		}
	}
	
	/**
	 * Without a "data" object, data is null, nothing is parsed and the earlier item, null at
	 * first, remains.
	 */
	private void setSuitableNumItem(JSONObject data){
		if(data != null){
			suitableNumItem = new SuitableNumItem().parserItem(data);
		}
	}
}
