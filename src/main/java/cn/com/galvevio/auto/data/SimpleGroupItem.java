/*
 * Holds a group's id, name and avatar as strings, read from a JSON object by parserItem, which
 * fills this instance and returns it.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 群的简要信息
 */
public class SimpleGroupItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String group_id;
	private String name;
	private String avatar;

	public String getGroup_id() {
		return group_id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public SimpleGroupItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		// The id is read from the group_id key, not from an id key.
		group_id = itemJson.optString("group_id");
		name = itemJson.optString("name");
		avatar = itemJson.optString("avatar");
		return this;
	}
}
