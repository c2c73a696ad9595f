/*
 * Order preview data for a car purchase: parserItem copies an order's contact, car, pricing and
 * discount values from JSON into string fields and builds a list of CouponItem entries. The class
 * is Serializable so a parsed preview can be handed on as one object, with serialVersionUID fixed
 * at 1. Coordinates, the car id and a few order values are stored next to the ones that have
 * getters.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mobile, car_id, order_time, order_section_time, city, cost,
			price, brand_name, car_name, address, suite_type, car_img, lat,
			lng, agree, assign_coupon_id;

	public String getMobile() {
		return mobile;
	}

	public String getOrder_section_time() {
		return order_section_time;
	}

	public String getCost() {
		return cost;
	}

	public String getPrice() {
		return price;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getCar_name() {
		return car_name;
	}

	public String getAddress() {
		return address;
	}

	public String getCar_img() {
		return car_img;
	}

	/**
	 * Discount and coupon values, filled in the same parserItem pass as the fields above.
	 */
	private String preferential_text, preferential_price, coupon_count;
	private List<CouponItem> coupon_list;

	public String getPreferential_text() {
		return preferential_text;
	}

	public String getPreferential_price() {
		return preferential_price;
	}

	public String getCoupon_count() {
		return coupon_count;
	}

	public String getAssign_coupon_id() {
		return assign_coupon_id;
	}

	public List<CouponItem> getCoupon_list() {
		return coupon_list;
	}

	/**
	 * A null object returns null; otherwise every string field is overwritten through optString,
	 * so a missing key gives an empty string.
	 */
	public PreviewItem parserItem(JSONObject json) {

		if (json == null) {
			return null;
		}
		mobile = json.optString("mobile");
		car_id = json.optString("car_id");
		lng = json.optString("lng");
		lat = json.optString("lat");
		order_time = json.optString("order_time");
		order_section_time = json.optString("order_section_time");
		city = json.optString("city");
		cost = json.optString("cost");
		price = json.optString("price");
		brand_name = json.optString("brand_name");
		car_name = json.optString("car_name");
		address = json.optString("address"); // 现场提车地址
		agree = json.optString("agree");
		suite_type = json.optString("suite_type");
		car_img = json.optString("car_img");
		preferential_text = json.optString("preferential_text");
		preferential_price = json.optString("preferential_price");
		coupon_count = json.optString("coupon_count");
		assign_coupon_id = json.optString("assign_coupon_id");
		JSONArray couponArray = json.optJSONArray("coupon_list");
		// Created before the null check, so getCoupon_list returns an empty list, not null, when
		// "coupon_list" is absent or not an array.
		coupon_list = new ArrayList<CouponItem>();
		if (couponArray == null) {
			return this;
		}
		for (int i = 0; i < couponArray.length(); i++) {
			JSONObject couponJson = couponArray.optJSONObject(i);
			// optJSONObject gives null for an element that is not an object; that value goes
			// straight to CouponItem.parserItem and its result is added unchanged.
			CouponItem couponItem = new CouponItem().parserItem(couponJson);
			coupon_list.add(couponItem);
		}
		return this;
	}
}
