/*
 * Turns a JSON array of search results into a list of GroupItem in array order, each holding id,
 * name, image, introduction and typeid strings.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSearchListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<GroupItem> groupList;

	public List<GroupItem> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupItem> groupList) {
		this.groupList = groupList;
	}

	/**
	 * The field gets a new empty list before the null check, so a null array returns null yet
	 * leaves getGroupList empty rather than holding an earlier result. Elements that are not
	 * objects become null entries.
	 */
	public GroupSearchListItem parserItem(JSONArray itemJson) {
		groupList = new ArrayList<GroupItem>();
		if (itemJson == null) {
			return null;
		}
		int len = itemJson.length();
		for (int i = 0; i < len; i++) {
			JSONObject jSONObj = itemJson.optJSONObject(i);
			GroupItem item = new GroupItem().parserItem(jSONObj);
			groupList.add(item);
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
		 * Missing keys come back as empty strings from optString.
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
