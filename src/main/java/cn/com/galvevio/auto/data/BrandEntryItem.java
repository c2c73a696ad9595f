/*
 * Holds the seven string fields of one recommended entry; parserItem copies each from the JSON key
 * of the same name, and the setters let callers replace any of them.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推荐入口: title/sub_title/logo are shown, data is the click target chosen by type/sub_type.
 */
public class BrandEntryItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String posid;
	private String title;
	private String sub_title;
	private String logo;
	private String type;
	private String sub_type;
	private String data;

	public String getPosid() {
		return posid;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSub_type() {
		return sub_type;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public BrandEntryItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		// All seven fields are overwritten on every parse, so reparsing replaces earlier values
		// completely, and none of them is null afterwards.
		posid = itemJson.optString("posid");
		title = itemJson.optString("title");
		sub_title = itemJson.optString("sub_title");
		logo = itemJson.optString("logo");
		type = itemJson.optString("type");
		sub_type = itemJson.optString("sub_type");
		// data stays a raw string; this class does no check on it or on type and sub_type.
		data = itemJson.optString("data");
		// Returns this, for chaining after new BrandEntryItem().
		return this;
	}
}
