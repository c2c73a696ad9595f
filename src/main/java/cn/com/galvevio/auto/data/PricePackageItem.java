/*
 * One purchase-service package for a car model in a city, built either from JSON through
 * parserItem or directly through the five-argument constructor. Equality and hashing look at
 * suite_type alone, so two packages with the same suite type count as duplicates in any
 * collection.
 */
package cn.com.galvevio.auto.data;

import org.json.JSONObject;

public class PricePackageItem {

	private String car_id; // 车型id
	private String city;
	private String suite_type; // 购车服务套装类型
	private String cost;// 套牌费
	private String price;// 套装价格

	public PricePackageItem parserItem(JSONObject json) {

		if (json == null) {
			return null;
		}
		car_id = json.optString("car_id");
		city = json.optString("city");
		suite_type = json.optString("suite_type");
		cost = json.optString("cost");
		price = json.optString("price");
		return this;
	}

	public PricePackageItem(String car_id, String city, String suite_type,
			String cost, String price) {
		this.car_id = car_id;
		this.city = city;
		this.suite_type = suite_type;
		this.cost = cost;
		this.price = price;
	}

	public PricePackageItem() {
	}

	public String getSuite_type() {
		return suite_type;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Uses only suite_type, matching equals: the result is 31 * 1 + suite_type.hashCode(), or 31
	 * when suite_type is null.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((suite_type == null) ? 0 : suite_type.hashCode());
		return result;
	}

	/**
	 * Two packages with the same suite_type are equal even when car_id, city, cost or price
	 * differ, and two null suite types are equal as well.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PricePackageItem other = (PricePackageItem) obj;
		if (suite_type == null) {
			if (other.suite_type != null)
				return false;
		} else if (!suite_type.equals(other.suite_type))
			return false;
		return true;
	}

}
