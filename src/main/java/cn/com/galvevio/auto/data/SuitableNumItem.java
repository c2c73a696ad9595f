/*
 * Holds the count of cars matching a filter, kept as the string read from the num key rather than
 * as a number.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 符合筛选条件的车数量
 */
public class SuitableNumItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String num;

	public String getNum() {
		return num;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public SuitableNumItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		num = itemJson.optString("num");
		return this;
	}
}
