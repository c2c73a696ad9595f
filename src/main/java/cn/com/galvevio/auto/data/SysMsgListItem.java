/*
 * Turns a JSON array of system messages into a list of SysMsgItem objects. The outer parserItem
 * creates a fresh list, then hands each object element to a new SysMsgItem's parserItem and
 * collects the results in array order.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息列表
 */
public class SysMsgListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<SysMsgItem> sysMsgList;

	public List<SysMsgItem> getSysMsgList() {
		return sysMsgList;
	}

	/**
	 * One entry per object element of the array; non-object elements are skipped. Null input
	 * returns null.
	 */
	public SysMsgListItem parserItem(JSONArray itemJson) {
		if (itemJson == null) {
			return null;
		}
		// A new list on each call means parsing again replaces earlier results instead of
		// appending; an empty array gives an empty list, not null.
		sysMsgList = new ArrayList<SysMsgItem>();
		for (int i = 0; i < itemJson.length(); i++) {
			JSONObject json = itemJson.optJSONObject(i);
			if (json != null) {
				sysMsgList.add(new SysMsgItem().parserItem(json));
			}
		}
		return this;
	}

	/** 一条系统消息, url 非空时可点击打开 */
	public static class SysMsgItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String img;
		private String title;
		private String content;
		private String time;
		private String url;

		public String getImg() {
				return img;
		}

		public String getTitle() {
				return title;
		}

		public String getContent() {
				return content;
		}

		public String getTime() {
				return time;
		}

		public String getUrl() {
				return url;
		}

		/**
		 * Has no null check, unlike the outer parser; the outer loop passes it only non-null
		 * objects.
		 */
		public SysMsgItem parserItem(JSONObject itemJson) {
			img = itemJson.optString("img");
			title = itemJson.optString("title");
			content = itemJson.optString("content");
			time = itemJson.optString("time");
			url = itemJson.optString("url");
			return this;
		}
	}
}
