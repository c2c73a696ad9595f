/*
 * Holds one order's summary as strings read from same-named JSON keys, and is the base that
 * OrderDetailItem extends. parserItem fills the fields and returns this, or returns null for null
 * JSON.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	
	private String order_id;
	private String status;
	private String state;
	private String state_des;
	private String address;
	private String car_name;
	private String lng;
	private String lat;
	private String order_time;
	private String haspingjia;//0未评价，1已评价
	
	/**
	 * These are the values compared against haspingjia. Because haspingjia is read with optString,
	 * a missing key gives an empty string that equals neither constant.
	 */
	public final static String PING_JIA_NO = "0";
	public final static String PING_JIA_YES = "1";
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getStatus() {
		return status;
	}
	public String getState() {
		return state;
	}
	public String getState_des() {
		return state_des;
	}
	public String getAddress() {
		return address;
	}
	public String getCar_name() {
		return car_name;
	}
	public String getLng() {
		return lng;
	}
	public String getLat() {
		return lat;
	}
	public String getOrder_time() {
		return order_time;
	}
	
	public String getHaspingjia() {
		return haspingjia;
	}
	public void setHaspingjia(String haspingjia) {
		this.haspingjia = haspingjia;
	}
	/**
	 * OrderDetailItem calls this first from its override. lng and lat are kept as text, not parsed
	 * into coordinates.
	 */
	public OrderListItem parserItem(JSONObject jsonItem){
		OrderListItem item = this;
		if(jsonItem != null){
			order_id = jsonItem.optString("order_id");
			status = jsonItem.optString("status");
			state = jsonItem.optString("state");
			state_des = jsonItem.optString("state_des");
			address = jsonItem.optString("address");
			car_name = jsonItem.optString("car_name");
			lng = jsonItem.optString("lng");
			lat = jsonItem.optString("lat");
			order_time = jsonItem.optString("order_time");
			haspingjia = jsonItem.optString("haspingjia");
		}else{
			item = null;
		}
		
		return item;
	}
	
	
}
