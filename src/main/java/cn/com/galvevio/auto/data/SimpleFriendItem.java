/*
 * Holds a friend's im_uid, nickname and avatar, filled from one JSON object by parserItem or set
 * directly through the setters.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class SimpleFriendItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String im_uid;
	private String nickname;
	private String avatar;
	
	public String getIm_uid() {
		return im_uid;
	}
	public void setIm_uid(String im_uid) {
		this.im_uid = im_uid;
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
	
	/**
	 * Returns null for a null object. Otherwise each missing key becomes "" through optString, and
	 * this is returned so the call can follow new SimpleFriendItem().
	 */
	public SimpleFriendItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
        	im_uid = itemJson.optString("im_uid");
        	nickname = itemJson.optString("nickname");
        	avatar = itemJson.optString("avatar");
        } else {
            return null;
        }

        return this;
    }
}
