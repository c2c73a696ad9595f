/*
 * Holds a brand filter option for car search, with the id and name read from the JSON keys "id"
 * and "name".
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 找车筛选条件: 品牌
 */
public class BrandConditionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public BrandConditionItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		id = itemJson.optString("id");
		name = itemJson.optString("name");
		// Returns this; both fields are overwritten on each parse.
		return this;
	}
}
