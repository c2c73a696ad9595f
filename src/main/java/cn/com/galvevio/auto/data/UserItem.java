/*
 * Holds the profile shown on the user's own info screen: mobile, nickname, avatar, sex and a
 * profile text, all read as strings from a JSON object by parserItem.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我的资料
 */
public class UserItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mobile;
	private String nickname;
	private String avatar;
	private String sex;
	private String profile;

	public String getMobile() {
		return mobile;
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

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public UserItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		mobile = itemJson.optString("mobile");
		nickname = itemJson.optString("nickname");
		avatar = itemJson.optString("avatar");
		// sex is kept as the raw string; mapping it to a label or icon is left to whoever reads
		// it.
		sex = itemJson.optString("sex");
		profile = itemJson.optString("profile");
		return this;
	}
}
