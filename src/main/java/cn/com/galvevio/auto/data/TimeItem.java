package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 可预约时间(日期、小时、分钟)
 */
public class TimeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private String hour;
	private String minite;

	public String getDate() {
		return date;
	}

	public String getHour() {
		return hour;
	}

	public String getMinite() {
		return minite;
	}

	/**
	 * Always returns this, so every slot of the list becomes an item: null input leaves the fields
	 * null. Missing keys become "".
	 */
	public TimeItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			date = itemJson.optString("date");
			hour = itemJson.optString("hour");
			minite = itemJson.optString("minite");
		}
		return this;
	}
}
