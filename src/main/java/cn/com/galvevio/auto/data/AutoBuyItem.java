/*
 * Parses a car purchase detail response into one object. The scalar car facts come from the nested
 * "info" object, while the favorite and comment flags, seller offers, flattened configuration
 * rows, comments and share texts come from the top level. parserItem builds every list afresh and
 * passes each entry to the matching nested class, or to ConfigureListItem.ConfigureItem or
 * AutoCommentListItem.CommentItem.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBuyItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String car_id;
	private String car_title;
	private String summary;
	private String seller_price;
	private String merchant_price;
	private String offer_num;
	private String desc;
	
	/**
	 * Read from the top-level object, not from "info", and kept as the raw string.
	 */
	private String isAddFavorite;
	
	/**
	 * Raw string from the top-level "commentShowMore" key, kept alongside the comment list.
	 */
	private String commentShowMore;
	
	private List<FocusItem> focusList;
	private List<ColorItem> colorList;
	private List<SellItem> sellList;
	/**
	 * Holds one entry per row across all configuration groups, and each row carries its group's
	 * index and name.
	 */
	private List<ConfigureListItem.ConfigureItem> configureList;
	private List<AutoCommentListItem.CommentItem> commentList;
	
	private ShareItem shareItem;
	
	public String getCar_title() {
		return car_title;
	}

	public String getSummary() {
		return summary;
	}

	public String getSeller_price() {
		return seller_price;
	}

	public String getMerchant_price() {
		return merchant_price;
	}

	public String getOffer_num() {
		return offer_num;
	}

	public String getDesc() {
		return desc;
	}

	public String getIsAddFavorite() {
		return isAddFavorite;
	}

	public void setIsAddFavorite(String isAddFavorite) {
		this.isAddFavorite = isAddFavorite;
	}

	public String getCommentShowMore() {
		return commentShowMore;
	}

	public List<FocusItem> getFocusList() {
		return focusList;
	}

	public List<ColorItem> getColorList() {
		return colorList;
	}

	public List<SellItem> getSellList() {
		return sellList;
	}

	public List<ConfigureListItem.ConfigureItem> getConfigureList() {
		return configureList;
	}

	public List<AutoCommentListItem.CommentItem> getCommentList() {
		return commentList;
	}

	public ShareItem getShareItem() {
		return shareItem;
	}

	/**
	 * Every list is replaced with a new one even when its key is missing, so after a successful
	 * parse the list getters return empty lists rather than null. A null argument returns null and
	 * changes nothing.
	 */
	public AutoBuyItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			// The scalar fields below are all read from this nested object rather than from
			// itemJson itself.
			JSONObject carInfo = itemJson.optJSONObject("info");
			id = carInfo.optString("id");
			car_id = carInfo.optString("car_id");
			car_title = carInfo.optString("car_title");
			summary = carInfo.optString("summary");
			seller_price = carInfo.optString("seller_price");
			merchant_price = carInfo.optString("merchant_price");
			offer_num = carInfo.optString("offer_num");
			desc = carInfo.optString("desc");
			
			isAddFavorite = itemJson.optString("isAddFavorite");
			commentShowMore = itemJson.optString("commentShowMore");
			
			// Focus entries are bare image strings, and each is wrapped in a FocusItem through
			// setImg.
			JSONArray focusArray = carInfo.optJSONArray("focus");
			focusList = new ArrayList<FocusItem>();
			if (focusArray != null) {
				int len = focusArray.length();
				for (int i = 0; i < len; i++) {
					FocusItem focusItem = new FocusItem();
					focusItem.setImg(focusArray.optString(i));
					focusList.add(focusItem);
				}
			}			
			
			// Colors also sit inside "info", unlike the relation, configure and comment arrays.
			JSONArray colorArray = carInfo.optJSONArray("color");
			colorList = new ArrayList<ColorItem>();
			if (colorArray != null) {
				int len = colorArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jSONObj = colorArray.optJSONObject(i);
					ColorItem colorItem = new ColorItem().parserItem(jSONObj);
					colorList.add(colorItem);
				}
			}
			
			// Seller offers come from the top-level "relation" array. A non-object entry becomes a
			// null element because SellItem.parserItem returns null for null.
			JSONArray sellArray = itemJson.optJSONArray("relation");
			sellList = new ArrayList<SellItem>();
			if (sellArray != null) {
				int len = sellArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jSONObj = sellArray.optJSONObject(i);
					SellItem sellItem = new SellItem().parserItem(jSONObj);
					sellList.add(sellItem);
				}
			}
			
			// Flattens the grouped configuration into one list. For the groups [{name:"Engine",
			// list:[a,b]}, {name:"Body", list:[c]}] it yields three items a, b and c, with ids 0,
			// 0, 1 and titles Engine, Engine, Body. The id is therefore the group index, not a row
			// index.
			JSONArray configureArray = itemJson.optJSONArray("configure");
			configureList = new ArrayList<ConfigureListItem.ConfigureItem>();
			if (configureArray != null) {
				int len = configureArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jSONObj = configureArray.optJSONObject(i);
					String title = jSONObj.optString("name");
					
					JSONArray jsonArray = jSONObj.optJSONArray("list");
					int length = jsonArray.length();
					for(int j = 0; j < length; j++) {
						ConfigureListItem.ConfigureItem configureItem = new ConfigureListItem.ConfigureItem().parserItem(jsonArray.optJSONObject(j));
		                configureItem.setId(i);
		                configureItem.setTitle(title);
					    configureList.add(configureItem);
					}
				}
			}
			
			
			JSONArray commentArray = itemJson.optJSONArray("comment");
			commentList = new ArrayList<AutoCommentListItem.CommentItem>();
			if (commentArray != null) {
				int len = commentArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jSONObj = commentArray.optJSONObject(i);
					AutoCommentListItem.CommentItem commentItem = new AutoCommentListItem.CommentItem().parserItem(jSONObj);
					commentList.add(commentItem);
				}
			}
			
			// Left null when "share" is missing or not an object, because ShareItem.parserItem
			// returns null for null input.
			shareItem = new ShareItem().parserItem(itemJson.optJSONObject("share"));
			
			return this;
		}
		
		return null;
	}
	
	/**
	 * One color option from the "color" array inside "info"; only the color code has a getter.
	 */
	public static class ColorItem implements Serializable {

		private static final long serialVersionUID = 1L;
		private String colorid;
		private String colorname;
		private String colorcode;

		public String getColorcode() {
			return colorcode;
		}

		public ColorItem parserItem(JSONObject itemJson) {
			if (itemJson != null) {
				colorid = itemJson.optString("colorid");
				colorname = itemJson.optString("colorname");
				colorcode = itemJson.optString("colorcode");
				return this;
			}
			
			return null;
		}
	}
	
	/**
	 * One seller's offer for this car, parsed from an entry of the top-level "relation" array;
	 * absent keys become empty strings.
	 */
	public static class  SellItem implements Serializable {

		private static final long serialVersionUID = 1L;
		private String id;
		private String seller_id;
		private String seller_name;
		private String seller_avatar;
		private String biz_name;
		private String biz_type;
		private String biz_type_name;
		private String tel;
		private String price;
		
		public String getId() {
			return id;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public String getSeller_name() {
			return seller_name;
		}
		
		public String getSeller_avatar() {
			return seller_avatar;
		}

		public String getBiz_name() {
			return biz_name;
		}

		public String getBiz_type() {
			return biz_type;
		}

		public String getBiz_type_name() {
			return biz_type_name;
		}

		public String getTel() {
			return tel;
		}

		public String getPrice() {
			return price;
		}

		/**
		 * Returns null for null input, and the caller adds that null to sellList unchanged.
		 */
		public SellItem parserItem(JSONObject itemJson) {			
			if (itemJson != null) {
				id = itemJson.optString("id");
				seller_id = itemJson.optString("seller_id");
				seller_name = itemJson.optString("seller_name");
				seller_avatar = itemJson.optString("seller_avatar");
				biz_name = itemJson.optString("biz_name");
				biz_type = itemJson.optString("biz_type");
				biz_type_name = itemJson.optString("biz_type_name");
				tel = itemJson.optString("tel");
				price = itemJson.optString("price");
				return this;
			}
			
			return null;
		}
	}
	
	/**
	 * Text and media for sharing this car. Besides the title, image, url and description, it holds
	 * price and offer texts and four further description strings, each read from its own key.
	 */
	public static class ShareItem implements Serializable {

		private static final long serialVersionUID = 1L;
		private String title;
		private String img;
		private String url;
		private String description;
		private String priceText;
		private String offerText;
		
		private String wx_desc;
		private String wb_desc;
		private String auto_desc;
		private String circle_desc;
		
		public String getTitle() {
			return title;
		}

		public String getImg() {
			return img;
		}

		public String getUrl() {
			return url;
		}

		public String getDescription() {
			return description;
		}

		public String getPriceText() {
			return priceText;
		}

		public String getOfferText() {
			return offerText;
		}

		public String getWx_desc() {
			return wx_desc;
		}

		public String getWb_desc() {
			return wb_desc;
		}

		public String getAuto_desc() {
			return auto_desc;
		}

		public String getCircle_desc() {
			return circle_desc;
		}

		public ShareItem parserItem(JSONObject itemJson) {
			if (itemJson != null) {
				title = itemJson.optString("title");
				img = itemJson.optString("img");
				url = itemJson.optString("url");
				description = itemJson.optString("description");
				priceText = itemJson.optString("priceText");
				offerText = itemJson.optString("offerText");
				
				wx_desc = itemJson.optString("wx_desc");
				wb_desc = itemJson.optString("wb_desc");
				auto_desc = itemJson.optString("auto_desc");
				circle_desc = itemJson.optString("circle_desc");
				return this;
			}
			
			return null;
		}
	}
	
}
