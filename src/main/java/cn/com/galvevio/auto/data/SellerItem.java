/*
 * Holds a seller's id, name and avatar, built either from a JSON object by parserItem or directly
 * with the three-argument constructor.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 销售身份: id 即 seller_id
 */
public class SellerItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String avatar;

	public SellerItem() {
	}

	/**
	 * The argument order is id, avatar, name, unlike the field order, so a caller that passes name
	 * before avatar gets the two crossed.
	 */
	public SellerItem(String id, String avatar, String name) {
		this.id = id;
		this.avatar = avatar;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public SellerItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		id = itemJson.optString("id");
		name = itemJson.optString("name");
		avatar = itemJson.optString("avatar");
		return this;
	}
}
