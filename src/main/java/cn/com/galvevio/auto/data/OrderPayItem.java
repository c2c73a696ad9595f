/*
 * Holds one order-payment summary for a car purchase, filled from a JSON object by parserItem and
 * then read through getters. Every value stays a string as optString returns it, so prices and the
 * remaining time are not turned into numbers here.
 */
package cn.com.galvevio.auto.data;

import org.json.JSONObject;

public class OrderPayItem {

	private String brandName; //车品牌车系名称
	private String carName; // 车型名称
	private String carImg; // 车型图片
	private String cost; // 促销价格
	private String price; // 指导价
	private String preferentialPrice; // 优惠后价格
	private String preferentialText; // 优惠金额文字
	private String leaveTime; // 剩余未支付时间
	private String proName; // 订单主标题
	
	/**
	 * A null object returns null so new OrderPayItem().parserItem(json) can be chained safely;
	 * otherwise all nine fields are overwritten and the same instance is returned.
	 */
	public OrderPayItem parserItem(JSONObject json) {

		if (json == null) {
			return null;
		}
		brandName = json.optString("brand_name");
		carName = json.optString("car_name");
		carImg = json.optString("cartype_img");
		cost = json.optString("cost");
		price = json.optString("price");
		preferentialPrice = json.optString("preferential_price");
		preferentialText = json.optString("preferential_text");
		leaveTime = json.optString("leave_time");
		proName = json.optString("pro_name");
		return this;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getCarName() {
		return carName;
	}

	public String getCarImg() {
		return carImg;
	}

	public String getCost() {
		return cost;
	}

	public String getPrice() {
		return price;
	}

	public String getLeaveTime() {
		return leaveTime;
	}
	
	public String getProName()
	{
	    return proName;
	}
}
