/*
 * Holds an im_uid and its token from one JSON object, set either by parserItem or through the
 * setters.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class TokenItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String im_uid;
	private String token;
	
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
	
	/**
	 * Returns null for a null object. Otherwise a missing im_uid or token is stored as "", and
	 * this is returned.
	 */
	public TokenItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
        	im_uid = itemJson.optString("im_uid");
        	token = itemJson.optString("token");
        } else {
            return null;
        }

        return this;
    }
}
