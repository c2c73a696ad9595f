/*
 * Turns a JSON array of group objects into a list of GroupItem, each read by GroupItem.parserItem
 * and kept in array order; parserItem returns this so it can be chained after construction.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupAllListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<GroupItem> groupList;

	public List<GroupItem> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupItem> groupList) {
		this.groupList = groupList;
	}

	/**
	 * Replaces any earlier list with a fresh one, but on a null array it returns null and leaves
	 * the field as it was. An element that is not a JSON object yields a null entry, since
	 * optJSONObject gives null and GroupItem.parserItem passes that through.
	 */
	public GroupAllListItem parserItem(JSONArray itemJson) {
		if (itemJson == null) {
			return null;
		}
		groupList = new ArrayList<GroupItem>();
		int len = itemJson.length();
		for (int i = 0; i < len; i++) {
			JSONObject jSONObj = itemJson.optJSONObject(i);
			GroupItem groupItem = new GroupItem().parserItem(jSONObj);
			groupList.add(groupItem);
		}

		return this;
	}

	public static class GroupItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String group_name;
		private String group_img;
		private String group_introduce;
		private String typeid;

		public String getId() {
			return id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public String getGroup_img() {
			return group_img;
		}

		public String getGroup_introduce() {
			return group_introduce;
		}

		/**
		 * Missing keys become empty strings through optString; a null object returns null.
		 */
		public GroupItem parserItem(JSONObject itemJson) {
			if (itemJson == null) {
				return null;
			}
			id = itemJson.optString("id");
			group_name = itemJson.optString("group_name");
			group_img = itemJson.optString("group_img");
			group_introduce = itemJson.optString("group_introduce");
			typeid = itemJson.optString("typeid");
			return this;
		}

	}

}
