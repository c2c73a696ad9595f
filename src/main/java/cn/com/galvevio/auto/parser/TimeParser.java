/*
 * Builds a TimeItem list from the "data" array of a JSON response after the base status handling.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.TimeItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeParser extends BaseParser {
	private List<TimeItem> timeList;

	public List<TimeItem> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<TimeItem> timeList) {
		this.timeList = timeList;
	}

	/**
	 * obj must be non-null here, because it is read with no null check.
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		JSONArray data = obj.optJSONArray("data");
		setTimeList(data);
	}

	/**
	 * Every index adds one item, so the list length equals the array length; non-object entries
	 * reach parserItem as null. A missing array leaves the list unchanged.
	 */
	private void setTimeList(JSONArray data) {
		if (data != null) {
			timeList = new ArrayList<TimeItem>();
			int len = data.length();
			for (int i = 0; i < len; i++) {
				TimeItem item = new TimeItem()
						.parserItem(data.optJSONObject(i));
				timeList.add(item);
			}
		}
	}
}
