/*
 * Holds the logged-in user's account, profile and IM credentials as strings. It is filled from a
 * login JSON object by parserItem, which overwrites all nine fields on this instance, and single
 * fields can later be changed through the setters. As an EntityBase it is serializable.
 */
package cn.com.galvevio.auto.entity;

import org.json.JSONObject;

/**
 * 登录用户. identity is the login token, token/im_uid are for IM, uinfoIsFinished "0" means the
 * profile still has to be completed.
 */
public class UserEntity extends EntityBase {
	private static final long serialVersionUID = 1L;
	private String mobile;
	/**
	 * identity and token are read from separate JSON keys and kept in separate fields; one must
	 * not stand in for the other.
	 */
	private String identity;
	private String nickname;
	private String avatar;
	private String sex;
	private String profile;
	private String im_uid;
	private String token;
	/**
	 * Kept as the raw string; no comparison with "0" is made in this class.
	 */
	private String uinfoIsFinished;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getIm_uid() {
		return im_uid;
	}

	public void setIm_uid(String im_uid) {
		this.im_uid = im_uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUinfoIsFinished() {
		return uinfoIsFinished;
	}

	public void setUinfoIsFinished(String uinfoIsFinished) {
		this.uinfoIsFinished = uinfoIsFinished;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public UserEntity parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		mobile = itemJson.optString("mobile");
		identity = itemJson.optString("identity");
		nickname = itemJson.optString("nickname");
		avatar = itemJson.optString("avatar");
		sex = itemJson.optString("sex");
		profile = itemJson.optString("profile");
		im_uid = itemJson.optString("im_uid");
		token = itemJson.optString("token");
		// This key is camel case, unlike underscored keys such as im_uid, so each key must be
		// matched exactly as written.
		uinfoIsFinished = itemJson.optString("uinfoIsFinished");
		return this;
	}
}
