/*
 * Holds one car entry parsed from a JSON object, with titles, prices and summary kept as strings
 * and the thumbnail wrapped in a FocusItem.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class GuessItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String car_id;
	private String car_title;
	private FocusItem thumb_img;
	private String merchant_price;
	private String seller_price;
	private String summary;

	public String getId() {
		return id;
	}

	public String getCar_title() {
		return car_title;
	}

	public FocusItem getThumb_img() {
		return thumb_img;
	}

	public String getSeller_price() {
		return seller_price;
	}

	public String getSummary() {
		return summary;
	}

	public GuessItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		id = itemJson.optString("id");
		car_id = itemJson.optString("car_id");
		car_title = itemJson.optString("car_title");
		// After a parse, thumb_img is always a new FocusItem, so getThumb_img is non-null; the
		// "thumb_img" string, empty if absent, is stored through setImg.
		thumb_img = new FocusItem();
		thumb_img.setImg(itemJson.optString("thumb_img"));
		merchant_price = itemJson.optString("merchant_price");
		seller_price = itemJson.optString("seller_price");

		summary = itemJson.optString("summary");

		return this;
	}

}
