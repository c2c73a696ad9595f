/*
 * Parses the gifts a user has obtained. Each element of the "list" array goes through
 * GiftItem.parserItem, which copies prize, delivery-contact and status strings. GiftItem also
 * carries an expand flag that never comes from JSON. The delivery fields and prize code have
 * setters, so they can be changed after parsing.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户已经获得的礼品列表
 */
public class GiftListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until parserItem runs on non-null input. There is no setter.
	 */
	private List<GiftItem> giftList;

	public List<GiftItem> getGiftList() {
		return giftList;
	}

	/**
	 * Static nested, so items are created directly in the outer parserItem loop.
	 */
	public static class GiftItem implements Serializable {
		private static final long serialVersionUID = 1L;

		private String prize_id;
		/**
		 * 措词
		 */
		private String action_name;
		private String person_id;

		/**
		 * 是否显示自己填写的收货信息
		 */
		private String is_get_prize;

		/**
		 * 收货地址
		 */
		private String get_address;
		/**
		 * 对应的rank
		 */
		private String rank;
		/**
		 * 奖品名称
		 */
		private String prize_name;
		/**
		 * 详细描述
		 */
		private String explain;
		/**
		 * 奖品类型
		 */
		private String prize_type;
		/**
		 * 收货电话
		 */
		private String get_mobile;
		/**
		 * 收货省
		 */
		private String get_province_id;
		/**
		 * 收货地区
		 */
		private String get_area;
		/**
		 * 收货人名字
		 */
		private String get_name;
		/**
		 * 奖品号码
		 */
		private String prize_code;
		private String award_time;

		/**
		 * 领取状态
		 */
		private String status;
		/**
		 * 名次
		 */
		private String rankName;

		private String admin_look;
		/**
		 * 是否为展开状态：true:展开，false:关闭
		 */
		private boolean expand;

		public String getAction_name() {
			return action_name;
		}

		public String getPerson_id() {
			return person_id;
		}

		public String getIs_get_prize() {
			return is_get_prize;
		}

		public void setIs_get_prize(String is_get_prize) {
			this.is_get_prize = is_get_prize;
		}

		public String getGet_address() {
			return get_address;
		}

		public void setGet_address(String get_address) {
			this.get_address = get_address;
		}

		public String getPrize_id() {
			return prize_id;
		}

		public String getRank() {
			return rank;
		}

		public String getPrize_name() {
			return prize_name;
		}

		public String getExplain() {
			return explain;
		}

		public String getPrize_type() {
			return prize_type;
		}

		public String getGet_mobile() {
			return get_mobile;
		}

		public void setGet_mobile(String get_mobile) {
			this.get_mobile = get_mobile;
		}

		public String getGet_province_id() {
			return get_province_id;
		}

		public void setGet_province_id(String get_province_id) {
			this.get_province_id = get_province_id;
		}

		public String getGet_area() {
			return get_area;
		}

		public void setGet_area(String get_area) {
			this.get_area = get_area;
		}

		public String getGet_name() {
			return get_name;
		}

		public void setGet_name(String get_name) {
			this.get_name = get_name;
		}

		public String getPrize_code() {
			return prize_code;
		}

		public void setPrize_code(String prize_code) {
			this.prize_code = prize_code;
		}

		public String getAward_time() {
			return award_time;
		}

		public String getStatus() {
			return status;
		}

		public String getRankName() {
			return rankName;
		}

		public String getAdmin_look() {
			return admin_look;
		}

		public boolean isExpand() {
			return expand;
		}

		public void setExpand(boolean expand) {
			this.expand = expand;
		}

		/**
		 * Copies 18 strings with optString, so each absent key becomes "". Note that the rank name
		 * is read from the camel-case key "rankName".
		 */
		public GiftItem parserItem(JSONObject itemJson) {
			if (itemJson != null) {
				action_name = itemJson.optString("action_name");
				person_id = itemJson.optString("person_id");
				is_get_prize = itemJson.optString("is_get_prize");
				get_address = itemJson.optString("get_address");
				prize_id = itemJson.optString("prize_id");
				rank = itemJson.optString("rank");
				prize_name = itemJson.optString("prize_name");
				explain = itemJson.optString("explain");
				prize_type = itemJson.optString("prize_type");
				get_mobile = itemJson.optString("get_mobile");
				get_province_id = itemJson.optString("get_province_id");
				get_area = itemJson.optString("get_area");
				get_name = itemJson.optString("get_name");
				prize_code = itemJson.optString("prize_code");
				award_time = itemJson.optString("award_time");
				status = itemJson.optString("status");
				rankName = itemJson.optString("rankName");
				admin_look = itemJson.optString("admin_look");
			} else {
				return null;
			}
			return this;
		}

	}

	public GiftListItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			JSONArray giftArray = itemJson.optJSONArray("list");
			// Created fresh on each call, so non-null input always leaves a non-null list, empty
			// when "list" is absent.
			giftList = new ArrayList<GiftItem>();
			if(giftArray != null){
				int len = giftArray.length();
				for (int i = 0; i < len; i++) {
					// A non-object element makes parserItem return null, and that null is added to
					// the list.
					GiftItem giftItem = new GiftItem().parserItem(giftArray.optJSONObject(i));
					giftList.add(giftItem);
				}
			}
			
		} else {
			return null;
		}
		return this;
	}

}
