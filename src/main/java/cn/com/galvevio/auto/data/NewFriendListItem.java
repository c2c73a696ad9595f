/*
 * Reads a page of new friends: a newFansNum count kept as a string, and a list array whose entries
 * become NewFriendItem objects. The outer parserItem creates the list, and each entry's own
 * parserItem copies six profile strings. Both levels return this on success and null for null
 * JSON, leaving fields untouched in that case.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFriendListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String newFansNum;
	private List<NewFriendItem> newFriendList;
	public String getNewFansNum() {
		return newFansNum;
	}
	public List<NewFriendItem> getNewFriendList() {
		return newFriendList;
	}
	
	
	public NewFriendListItem parserItem(JSONObject itemJson){
		NewFriendListItem item = this;
		if(itemJson != null){
			this.newFansNum = itemJson.optString("newFansNum");
			// The list is created before the list key is checked, so a successful parse always
			// leaves it non-null, and empty when list is missing.
			this.newFriendList = new ArrayList<NewFriendListItem.NewFriendItem>();
			
			JSONArray newFriendList_json = itemJson.optJSONArray("list");
			if(newFriendList_json != null){
				int len = newFriendList_json.length();
				// Every array slot adds one element. A slot that is not an object makes
				// NewFriendItem.parserItem return null, and that null is added.
				for(int i=0; i<len; i++){
					JSONObject obj_json = newFriendList_json.optJSONObject(i);
					NewFriendItem nItem = new NewFriendItem().parserItem(obj_json);
					this.newFriendList.add(nItem);
				}
			}
			
			
		}else{
			item = null;
		}
		
		return item;
	}
	
	public static class NewFriendItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String im_uid;
		private String nickname;
		private String avatar;
		private String sex;
		private String profile;
		private String isFriend;
		public String getIm_uid() {
			return im_uid;
		}
		public String getNickname() {
			return nickname;
		}
		public String getAvatar() {
			return avatar;
		}
		public String getSex() {
			return sex;
		}
		public String getProfile() {
			return profile;
		}
		public String getIsFriend() {
			return isFriend;
		}
		/**
		 * isFriend is the only field with a setter, so it is the one value that can be changed
		 * after parsing.
		 */
		public void setIsFriend(String isFriend) {
			this.isFriend = isFriend;
		}
		/**
		 * Copies six strings from same-named keys with optString, so a missing key gives an empty
		 * string and only a null object gives a null result.
		 */
		public NewFriendItem parserItem(JSONObject itemJson){
			NewFriendItem item = this;
			if(itemJson != null){
				this.im_uid = itemJson.optString("im_uid");
				this.nickname = itemJson.optString("nickname");
				this.avatar = itemJson.optString("avatar");
				this.sex = itemJson.optString("sex");
				this.profile = itemJson.optString("profile");
				this.isFriend = itemJson.optString("isFriend");
			}else{
				item = null;
			}
			
			return item;
		}
	}
}
