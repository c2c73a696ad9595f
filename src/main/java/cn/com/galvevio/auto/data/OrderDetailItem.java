/*
 * Extends the order-list entry with detail fields read from the same JSON object. The base class
 * parses the shared order fields first. This class then adds price, names, rating, mobile, plate,
 * guide url, a profile image wrapped in a FocusItem, cancel reasons and a list of coordinate
 * points. ReasonItem and CoordinatesItem have no parsing of their own; they are filled here
 * through their setters.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailItem extends OrderListItem{
	private static final long serialVersionUID = 1L;
	private String price;
	private String brand_name;
	private String name;
	private FocusItem profile_img;
	private String order_rate;
	private String d_mobile;
	private String plate;
	private String guide_url;
	private List<ReasonItem> cancel_reason;
	private List<CoordinatesItem> travelList;
	
	
	
	public String getPrice() {
		return price;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public String getName() {
		return name;
	}
	public FocusItem getProfile_img() {
		return profile_img;
	}
	public String getOrder_rate() {
		return order_rate;
	}
	public String getD_mobile() {
		return d_mobile;
	}
	public String getPlate() {
		return plate;
	}
	public String getGuide_url() {
		return guide_url;
	}
	public List<ReasonItem> getCancel_reason() {
		return cancel_reason;
	}
	public List<CoordinatesItem> getTravelList() {
		return travelList;
	}
	
	/**
	 * The override narrows the return type to OrderDetailItem. A caller holding an OrderListItem
	 * reference still runs this detail parse.
	 */
	@Override
	public OrderDetailItem parserItem(JSONObject jsonItem){
		OrderDetailItem item = this;
		if(jsonItem != null){
			// Fills the inherited fields first from the same object. Its return value is ignored
			// because the non-null check above already decides the result.
			super.parserItem(jsonItem);
			this.price = jsonItem.optString("price");
			this.brand_name = jsonItem.optString("brand_name");
			this.name = jsonItem.optString("name");
			// Only img is set on the new FocusItem; its other fields keep their defaults.
			this.profile_img = new FocusItem();
			this.profile_img.setImg(jsonItem.optString("profile_img"));
			this.order_rate = jsonItem.optString("order_rate");
			this.d_mobile = jsonItem.optString("d_mobile");
			this.plate = jsonItem.optString("plate");
			this.guide_url = jsonItem.optString("guide_url");
			JSONObject json = jsonItem.optJSONObject("cancel_reason");
			this.cancel_reason = new ArrayList<OrderDetailItem.ReasonItem>();
			if(json != null){
				// Each key of cancel_reason becomes a reason value and its mapped string becomes
				// the text, so {"1":"Changed plans"} gives value "1" and text "Changed plans". The
				// list is created beforehand, so it is empty rather than null when cancel_reason
				// is absent.
				Iterator<String> it = json.keys();
				while(it.hasNext()){
					ReasonItem rItem = new ReasonItem();
					String key = it.next();
					rItem.setValue(key);
					rItem.setText(json.optString(rItem.getValue()));
					this.cancel_reason.add(rItem);
				}
			}
			JSONArray jsonArr = jsonItem.optJSONArray("travelList");
			// Unlike cancel_reason, travelList stays at its previous value, null on a fresh
			// instance, when the array is missing. Each point keeps lat and lng as strings.
			if(jsonArr != null){
				this.travelList = new ArrayList<OrderDetailItem.CoordinatesItem>();
				int len = jsonArr.length();
				for(int i=0; i<len; i++){
					JSONObject obj = jsonArr.optJSONObject(i);
					CoordinatesItem cItem = new CoordinatesItem();
					cItem.setLat(obj.optString("lat"));
					cItem.setLng(obj.optString("lng"));
					this.travelList.add(cItem);
				}
				
			}
			
		}else{
			item = null;
		}
		
		return item;
	}
	
	public static class ReasonItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String text;
		private String value;
		
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		
		
	}
	
	public static class CoordinatesItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String lat;
		private String lng;
		public String getLat() {
			return lat;
		}
		public void setLat(String lat) {
			this.lat = lat;
		}
		public String getLng() {
			return lng;
		}
		public void setLng(String lng) {
			this.lng = lng;
		}
		
		
	}
}
