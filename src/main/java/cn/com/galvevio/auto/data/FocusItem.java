/*
 * Holds one banner entry: picture, title, click data and three type strings, all read as strings
 * from a JSON object by parserItem or set through the setters. parserItem overwrites every field
 * on this instance, including values set earlier through setters, and returns it.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 焦点图: img is the picture, data the click target (an url or an id) chosen by type/sub_type.
 */
public class FocusItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String img;
	private String title;
	private String data;
	private String type;
	private String sub_type;
	/**
	 * Read as a string like the other fields; no value of it is checked in this class, so its
	 * meaning rests with the code that reads the getter.
	 */
	private String click_type;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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

	public String getClick_type() {
		return click_type;
	}

	public void setClick_type(String click_type) {
		this.click_type = click_type;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public FocusItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		img = itemJson.optString("img");
		title = itemJson.optString("title");
		data = itemJson.optString("data");
		type = itemJson.optString("type");
		sub_type = itemJson.optString("sub_type");
		click_type = itemJson.optString("click_type");
		return this;
	}
}
