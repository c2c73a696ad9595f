/*
 * Holds a group notice's text, read from the content key of a JSON object by parserItem, which
 * fills this instance and returns it.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 群公告
 */
public class GroupNoticeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public GroupNoticeItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		content = itemJson.optString("content");
		return this;
	}
}
