/*
 * Parses the "data" object of a JSON response into a SensitiveWordsItem after the base status
 * handling and keeps it for getSensitiveWordsItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SensitiveWordsItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SensitiveWordsParser extends BaseParser {
	private SensitiveWordsItem sensitiveWordsItem;

	public SensitiveWordsItem getSensitiveWordsItem() {
		return sensitiveWordsItem;
	}

	public void setSensitiveWordsItem(SensitiveWordsItem sensitiveWordsItem) {
		this.sensitiveWordsItem = sensitiveWordsItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setStatisticsItem(data);
		}
	}

	/**
	 * Despite its name, this helper fills sensitiveWordsItem; on null data it leaves the field
	 * untouched.
	 */
	private void setStatisticsItem(JSONObject data) {
		if (data != null) {
			sensitiveWordsItem = new SensitiveWordsItem().parserItem(data);
		}
	}
}
