/*
 * Holds the user and cars figures of a statistics response as strings, filled by parserItem or the
 * setters.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class StatisticsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user;
	private String cars;
	
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	
	public String getCars() {
		return cars;
	}
	public void setCars(String cars) {
		this.cars = cars;
	}
	
	/**
	 * Returns null for a null object. A missing key becomes "", and a number such as 120 becomes
	 * "120".
	 */
	public StatisticsItem parserItem(JSONObject itemJson) {
		 if (itemJson != null) {
			 user = itemJson.optString("user");
			 cars = itemJson.optString("cars");
		 } else {
			 return null;
		 }
		
		 return this;
	}
	
}
