/*
 * Holds one coupon read from JSON. parserItem copies plain string fields and joins the "condition"
 * array into newline-separated text. equals and hashCode use only user_coupon_id, so two coupons
 * with the same id count as one in sets and as keys in maps.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 用户和优惠券的关系
	 */
	private String user_coupon_id;
	/**
	 * 面值
	 */
	private String price;
	/**
	 * 有效期
	 */
	private String expri_date;
	/**
	 * 使用要求
	 */
	private String condition;
	/**
	 * 使用状态
	 */
	private String status;
	/**
	 * 当前优惠券的类别类型
	 */
	private String coupon_type;
	/**
	 * 别名
	 */
	private String alias_name;

	public String getUser_coupon_id() {
		return user_coupon_id;
	}

	public String getPrice() {
		return price;
	}

	public String getExpri_date() {
		return expri_date;
	}

	public String getCondition() {
		return condition;
	}

	public String getStatus() {
		return status;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public String getAlias_name() {
		return alias_name;
	}
	
	
	/**
	 * Absent keys become "" through optString. condition stays null when "condition" is missing or
	 * is not an array.
	 */
	public CouponItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			user_coupon_id = itemJson.optString("user_coupon_id");
			price = itemJson.optString("price");
			expri_date = itemJson.optString("expri_date");
			JSONArray data = itemJson.optJSONArray("condition");
			if (data != null) {
				StringBuilder sb = new StringBuilder();
				int len = data.length();
				for (int i = 0; i < len; i++) {
					String item = data.optString(i);
					sb.append(item);
					// The separator goes only between elements, so ["a", "b"] gives "a\nb" with no
					// trailing newline, and an empty array gives "".
					if (i != len-1) {
						sb.append("\n");
					}
				}
				condition = sb.toString();
			}
			status = itemJson.optString("status");
			coupon_type = itemJson.optString("coupon_type");
			alias_name = itemJson.optString("alias_name");
		} else {
			return null;
		}
		return this;
	}

	/**
	 * The hash uses the same single field as equals, which keeps the two consistent. A null id
	 * hashes to 31 (31 * 1 + 0).
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((user_coupon_id == null) ? 0 : user_coupon_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CouponItem other = (CouponItem) obj;
		if (user_coupon_id == null) {
			if (other.user_coupon_id != null)
				return false;
		} else if (!user_coupon_id.equals(other.user_coupon_id))
			return false;
		return true;
	}
	
	

}
