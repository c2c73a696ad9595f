/*
 * Holds one selectable series or model entry as an id and display text, read as strings from a
 * JSON object by parserItem, which fills this instance and returns it.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 意向车选择项(车系/车型)
 */
public class IntentionSelectItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String text;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public IntentionSelectItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		id = itemJson.optString("id");
		text = itemJson.optString("text");
		return this;
	}
}
