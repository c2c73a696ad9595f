/*
 * Parses a favorites response into a count and a list of FavoriteItem entries, each holding car
 * and seller fields read as strings. The outer parserItem creates the list before it checks for
 * the "list" array. As a result a parsed object always has a non-null list, which is empty when
 * the array is missing.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoFavoriteListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Taken as is from the "count" key; it is not derived from, or checked against, the size of
	 * favoriteList.
	 */
	private String count;
	private List<FavoriteItem> favoriteList;

	public AutoFavoriteListItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			count = itemJson.optString("count");
			
			JSONArray favoriteArray = itemJson.optJSONArray("list");		
			favoriteList = new ArrayList<FavoriteItem>();		
			if (favoriteArray != null) {
				int len = favoriteArray.length();				
				for (int i = 0; i < len; i++) {
					// optJSONObject returns null for a non-object entry, and
					// FavoriteItem.parserItem then returns null, so such an entry is stored as a
					// null element.
					FavoriteItem favoriteItem = new FavoriteItem().parserItem(favoriteArray.optJSONObject(i));
					favoriteList.add(favoriteItem);
				}
				return this;
			}		
			return this;
		}
		
		return null;
	}
		
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<FavoriteItem> getFavoriteList() {
		return favoriteList;
	}

	public void setFavoriteList(List<FavoriteItem> favoriteList) {
		this.favoriteList = favoriteList;
	}

	/**
	 * Each entry reads both the car keys and the seller keys, and any key the entry lacks becomes
	 * an empty string.
	 */
	public static class FavoriteItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String type;
		private String car_id;
		private String thumb_img;
		private String car_title;
		private String summary;
		private String seller_price;
		private String name;
		private String avatar;
		private String seller_id;
		private String tel;
		
		public String getId() {
			return id;
		}
		
		public String getType() {
			return type;
		}

		public String getThumb_img() {
			return thumb_img;
		}

		public String getCar_title() {
			return car_title;
		}

		public String getSummary() {
			return summary;
		}

		public String getSeller_price() {
			return seller_price;
		}
		
		public String getName() {
			return name;
		}
		
		public String getAvatar() {
			return avatar;
		}
		
		public String getTel() {
			return tel;
		}

		/**
		 * A null argument returns null without touching the fields.
		 */
		public FavoriteItem parserItem(JSONObject itemJson) {
			if (itemJson != null) {
				id = itemJson.optString("id");
				type = itemJson.optString("type");
				car_id = itemJson.optString("car_id");
				thumb_img = itemJson.optString("thumb_img");
				car_title = itemJson.optString("car_title");
				summary = itemJson.optString("summary");
				seller_price = itemJson.optString("seller_price");
				name = itemJson.optString("name");
				avatar = itemJson.optString("avatar");
				seller_id = itemJson.optString("seller_id");
				tel = itemJson.optString("tel");
				return this;
			}
			
			return null;
		}		
	}
}
