/*
 * Holds an SMS template: the preset message text plus display fields for a shop card and a quote
 * card, all read as strings from a JSON object by parserItem.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 短信模板: sms_content 预置短信, 店铺页用 img/name/company, 报价页用 img/title/summary/price
 */
public class SmsTempItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sms_content;
	private String img;
	private String name;
	private String company;
	private String title;
	private String summary;
	private String price;

	public String getSms_content() {
		return sms_content;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public SmsTempItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		// All seven keys are read on every call regardless of which card will use them, so the
		// other card's fields are filled too whenever the JSON carries them.
		sms_content = itemJson.optString("sms_content");
		img = itemJson.optString("img");
		name = itemJson.optString("name");
		company = itemJson.optString("company");
		title = itemJson.optString("title");
		summary = itemJson.optString("summary");
		price = itemJson.optString("price");
		return this;
	}
}
