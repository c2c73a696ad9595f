/*
 * Reads three count strings for friends, followers and fans with optString, so absent keys become
 * "". Returns this instance, or null when the input is null.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class FriendNumItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String friend_num;
	
	private String follower_num;

	private String fans_num;

	public String getFriend_num() {
		return friend_num;
	}

	public String getFollower_num() {
		return follower_num;
	}

	public String getFans_num() {
		return fans_num;
	}

	public FriendNumItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			friend_num = itemJson.optString("friend_num");
			follower_num = itemJson.optString("follower_num");
			fans_num = itemJson.optString("fans_num");
		} else {
			return null;
		}
		return this;
	}

}
