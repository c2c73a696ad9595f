/*
 * Builds a search result list from a JSON array. Each element becomes a FriendItem holding four
 * strings: id, nickname, avatar and profile. Unlike FriendListItem, no pinyin or search key is
 * derived.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendSearchListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<FriendItem> friendList;

	public List<FriendItem> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<FriendItem> friendList) {
		this.friendList = friendList;
	}

	public static class FriendItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String im_uid;
		private String nickname;
		private String avatar;
		private String profile;

		public String getIm_uid() {
			return im_uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getProfile() {
			return profile;
		}

		public FriendItem parserItem(JSONObject itemJson){
			if(itemJson != null){
				im_uid = itemJson.optString("im_uid");
				nickname = itemJson.optString("nickname");
				avatar = itemJson.optString("avatar");
				profile = itemJson.optString("profile");
			}else{
				return null;
			}
			return this;
		}
	}
	
	public FriendSearchListItem parserItem(JSONArray itemJson){
		// Assigned before the null check, so a null array returns null but still leaves this
		// instance holding an empty list.
		friendList = new ArrayList<FriendSearchListItem.FriendItem>();
		if(itemJson != null){
			int len = itemJson.length();
			for (int i = 0; i < len; i++) {
				JSONObject jSONObj = itemJson.optJSONObject(i);
				// An element that is not an object yields a null item, which is still added to the
				// list.
				FriendItem item = new FriendItem().parserItem(jSONObj);
				friendList.add(item);
			}
		}else{
			return null;
		}
		return this;
	}
}
