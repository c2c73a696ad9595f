/*
 * Parses a JSON array of news entries into a list of AutoInfoItem, one per element in array order,
 * with each entry's type taken from its new_type key.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoInfoListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<AutoInfoItem> autoInfoList;
	public List<AutoInfoItem> getAutoInfoList() {
		return autoInfoList;
	}
	/**
	 * autoInfoList is created before the null check, so a null array returns null yet leaves an
	 * empty list behind on this instance.
	 */
	public AutoInfoListItem parserItem(JSONArray itemJson){
		autoInfoList = new ArrayList<AutoInfoItem>();
		if(itemJson != null){
			if(itemJson != null){
				int len = itemJson.length();
				for(int i = 0;i < len;i ++){
					AutoInfoItem autoInfoItem = new AutoInfoItem().parserItem(itemJson.optJSONObject(i));
					// This overwrites the type just read from the type key, so new_type wins, and
					// type becomes an empty string when new_type is absent.
					autoInfoItem.type = itemJson.optJSONObject(i).optString("new_type");
					autoInfoList.add(autoInfoItem);
				}
			}
		}else{
			return null;
		}
		return this;
	}
	public static class AutoInfoItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String img;
		public String getImg() {
			return img;
		}
		public String getWap_url() {
			return wap_url;
		}
		public String getShort_title() {
			return short_title;
		}
		public String getShort_summary() {
			return short_summary;
		}
		public String getC_time() {
			return c_time;
		}
		public String getType() {
			return type;
		}
		private String wap_url;
		private String short_title;
		private String short_summary;
		private String c_time;
		private String type;
		/**
		 * Reads the six string fields by their JSON key names; optString turns missing keys into
		 * empty strings.
		 */
		public AutoInfoItem parserItem(JSONObject itemJson){
			if(itemJson != null){
				img = itemJson.optString("img");
				wap_url = itemJson.optString("wap_url");
				short_title = itemJson.optString("short_title");
				short_summary = itemJson.optString("short_summary");
				c_time = itemJson.optString("c_time");
				type = itemJson.optString("type");
			}else{
				return null;
			}
			return this;
		}
	}
}
