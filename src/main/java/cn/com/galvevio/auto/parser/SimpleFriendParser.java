/*
 * Fills a SimpleFriendItem from the "data" object of a JSON response, after the base status
 * handling, for later reading through getSimpleFriendItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SimpleFriendItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SimpleFriendParser extends BaseParser {
	private SimpleFriendItem simpleFriendItem;

	public SimpleFriendItem getSimpleFriendItem() {
		return simpleFriendItem;
	}

	public void setSimpleFriendItem(SimpleFriendItem simpleFriendItem) {
		this.simpleFriendItem = simpleFriendItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setSimpleFriendItem(data);
		}
	}

	/**
	 * When "data" is absent or not an object, data is null here and the previous item, null at
	 * first, is kept.
	 */
	private void setSimpleFriendItem(JSONObject data) {
		if (data != null) {
			simpleFriendItem = new SimpleFriendItem().parserItem(data);
		}
	}

}
