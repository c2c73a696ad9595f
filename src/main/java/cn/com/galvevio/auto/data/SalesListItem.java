/*
 * A list of sales records parsed from the "list" array of a JSON object, each record a SalesItem
 * with string fields and a local expand flag. SalesListItem.parserItem creates the list and hands
 * every element to SalesItem.parserItem in array order.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<SalesItem> salesItem;

	public List<SalesItem> getSalesItem() {
		return salesItem;
	}

	public void setSalesItem(List<SalesItem> salesItem) {
		this.salesItem = salesItem;
	}

	public SalesListItem parserItem(JSONObject json) {

		if (json == null) {
			return null;
		}
		// Created before the array check, so getSalesItem returns an empty list rather than null
		// when "list" is missing.
		salesItem = new ArrayList<SalesItem>();
		JSONArray listArray = json.optJSONArray("list");
		if (listArray != null) {
			int len = listArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObj = listArray.optJSONObject(i);
				// An element that is not an object gives null from optJSONObject,
				// SalesItem.parserItem returns null for it, and that null is stored, so readers of
				// the list can meet null entries.
				SalesItem item = new SalesItem().parserItem(jsonObj);
				salesItem.add(item);
			}
		}

		return this;
	}
	
	public static class SalesItem implements Serializable{

		private static final long serialVersionUID = 1L;
		private String id, name, mobile, area, carname, asktime, status, content, call, timelong;
		private String avatar,sign,start_date;
		/**
		 * Not read from JSON: it starts false and changes only through setExpand, so parsing again
		 * on the same instance keeps its value.
		 */
		private boolean expand;
		
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public String getStart_date() {
			return start_date;
		}

		public void setStart_date(String start_date) {
			this.start_date = start_date;
		}

		public boolean isExpand() {
			return expand;
		}

		public void setExpand(boolean expand) {
			this.expand = expand;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getArea() {
			return area;
		}

		public String getCarname() {
			return carname;
		}

		public String getAsktime() {
			return asktime;
		}

		public String getContent() {
			return content;
		}

		public String getCall() {
			return call;
		}

		public String getTimelong() {
			return timelong;
		}

		/**
		 * Overwrites all thirteen string fields with optString values and returns this; status,
		 * sign and start_date can later be changed through their setters.
		 */
		public SalesItem parserItem(JSONObject json) {

			if (json == null) {
				return null;
			}
			id = json.optString("id");
			avatar = json.optString("avatar");
			name = json.optString("name");
			mobile = json.optString("mobile");
			area = json.optString("area");
			carname = json.optString("carname");
			asktime = json.optString("asktime");
			status = json.optString("status");
			content = json.optString("content");
			sign = json.optString("sign");
			call = json.optString("call");
			start_date = json.optString("start_date");
			timelong = json.optString("timelong");
			return this;
		}
		
	}
}
