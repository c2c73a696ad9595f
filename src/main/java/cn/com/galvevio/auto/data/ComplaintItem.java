/*
 * Holds one complaint reason as an id and a display name, both read as strings from a JSON object
 * by parserItem, which fills this instance and returns it.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 举报理由
 */
public class ComplaintItem implements Serializable {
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
	public ComplaintItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		id = itemJson.optString("id");
		name = itemJson.optString("name");
		return this;
	}
}
