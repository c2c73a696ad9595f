/*
 * Reads a group's member summary: the total and female counts as strings, and one flat list of
 * members built from three role arrays. parserItem visits "host", "manager" and "normal" in that
 * order and tags each parsed member with the matching role constant, so the list is grouped by
 * role and each member's role is known without re-reading JSON.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMemeberItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String member_num;// 总人数
	private String female_num;// 女性人数
	private List<TribeUserItem> tribeUserList;

	public String getMember_num() {
		return member_num;
	}

	public String getFemale_num() {
		return female_num;
	}

	public List<TribeUserItem> getTribeUserList() {
		return tribeUserList;
	}

	public GroupMemeberItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		member_num = itemJson.optString("member_num");
		female_num = itemJson.optString("female_num");
		tribeUserList = new ArrayList<TribeUserItem>();
		JSONArray hostArr = itemJson.optJSONArray("host");
		// A missing or non-array key counts as zero members, so the loop does nothing for that
		// role.
		int len = hostArr == null ? 0 : hostArr.length();
		for (int i = 0; i < len; i++) {
			TribeUserItem tribeUserItem = new TribeUserItem()
					.parserItem(hostArr.optJSONObject(i));
			// The role is set after parsing because TribeUserItem.parserItem reads only profile
			// fields; one host and two normal members give roles 1, 4, 4.
			tribeUserItem.setTribeRole(TribeUserItem.TRIBE_HOST_TYPE);
			tribeUserList.add(tribeUserItem);
		}
		JSONArray managerArr = itemJson.optJSONArray("manager");
		len = managerArr == null ? 0 : managerArr.length();
		for (int i = 0; i < len; i++) {
			TribeUserItem tribeUserItem = new TribeUserItem()
					.parserItem(managerArr.optJSONObject(i));
			tribeUserItem.setTribeRole(TribeUserItem.TRIBE_MANAGER_TYPE);
			tribeUserList.add(tribeUserItem);
		}
		JSONArray normalArr = itemJson.optJSONArray("normal");
		len = normalArr == null ? 0 : normalArr.length();
		for (int i = 0; i < len; i++) {
			TribeUserItem tribeUserItem = new TribeUserItem()
					.parserItem(normalArr.optJSONObject(i));
			tribeUserItem.setTribeRole(TribeUserItem.TRIBE_MEMBER_TYPE);
			tribeUserList.add(tribeUserItem);
		}
		return this;
	}

	public static class TribeUserItem {
		/**
		 * The role values 1, 2 and 4 are distinct powers of two, though the code here only assigns
		 * and returns them one at a time.
		 */
		public static final int TRIBE_HOST_TYPE = 1;// (1部落主)
		public static final int TRIBE_MANAGER_TYPE = 2;// (2管理员)
		public static final int TRIBE_MEMBER_TYPE = 4;// (4普通成员)
		private String nickname;
		private String avatar;
		private String sex;
		private String im_uid;
		private String profile;
		private int tribeRole;

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getSex() {
			return sex;
		}

		public String getIm_uid() {
			return im_uid;
		}

		public String getProfile() {
			return profile;
		}

		public int getTribeRole() {
			return tribeRole;
		}

		public void setTribeRole(int tribeRole) {
			this.tribeRole = tribeRole;
		}

		/**
		 * Absent keys become empty strings; tribeRole is left as it is, 0 on a new item, until the
		 * caller sets it.
		 */
		public TribeUserItem parserItem(JSONObject itemJson) {
			if (itemJson == null) {
				return null;
			}

			nickname = itemJson.optString("nickname");
			avatar = itemJson.optString("avatar");
			sex = itemJson.optString("sex");
			im_uid = itemJson.optString("im_uid");
			profile = itemJson.optString("profile");
			return this;
		}
	}
}
