package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在售车(或销售的报价)列表. id is the product id, or the offer id in a seller's offer list.
 */
public class AutoBuyListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<AutoListItem> autoList;

	public List<AutoListItem> getAutoList() {
		return autoList;
	}

	/**
	 * autoList is a new list on each call, one entry per object element; non-object elements are
	 * skipped. Null input returns null.
	 */
	public AutoBuyListItem parserItem(JSONArray itemJson) {
		if (itemJson == null) {
			return null;
		}
		autoList = new ArrayList<AutoListItem>();
		for (int i = 0; i < itemJson.length(); i++) {
			JSONObject json = itemJson.optJSONObject(i);
			if (json != null) {
				autoList.add(new AutoListItem().parserItem(json));
			}
		}
		return this;
	}

	public static class AutoListItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String img;
		private String car_name;
		private String summary;
		private String price;
		private String num;

		public String getId() {
				return id;
		}

		public String getImg() {
				return img;
		}

		public String getCar_name() {
				return car_name;
		}

		public String getSummary() {
				return summary;
		}

		public String getPrice() {
				return price;
		}

		public String getNum() {
				return num;
		}

		public AutoListItem parserItem(JSONObject itemJson) {
			id = itemJson.optString("id");
			img = itemJson.optString("img");
			car_name = itemJson.optString("car_name");
			summary = itemJson.optString("summary");
			price = itemJson.optString("price");
			num = itemJson.optString("num");
			return this;
		}
	}
}
