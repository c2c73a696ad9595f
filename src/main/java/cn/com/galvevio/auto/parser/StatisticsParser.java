/*
 * Parses the "data" object of a JSON response into a StatisticsItem after the base status handling
 * and keeps it for getStatisticsItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.StatisticsItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class StatisticsParser extends BaseParser {
	private StatisticsItem statisticsItem;

	public StatisticsItem getStatisticsItem() {
		return statisticsItem;
	}

	public void setStatisticsItem(StatisticsItem statisticsItem) {
		this.statisticsItem = statisticsItem;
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
	 * optJSONObject yields null for a missing or non-object "data", and then the field keeps its
	 * previous value.
	 */
	private void setStatisticsItem(JSONObject data) {
		if (data != null) {
			statisticsItem = new StatisticsItem().parserItem(data);
		}
	}
}
