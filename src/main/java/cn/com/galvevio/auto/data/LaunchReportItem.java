/*
 * Reads the launch response and keeps only its kf object, stored as a CutomerItem holding key and
 * isShow strings.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class LaunchReportItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private CutomerItem cutomer;

	public CutomerItem getCutomer() {
		return cutomer;
	}

	public void setCutomer(CutomerItem cutomer) {
		this.cutomer = cutomer;
	}
	
	public LaunchReportItem parserItem(JSONObject jsonItem){
		LaunchReportItem item = this;
		if(jsonItem != null){
			JSONObject kf_json = jsonItem.optJSONObject("kf");
			// cutomer becomes null when kf is absent or not an object, because
			// CutomerItem.parserItem returns null for null input. The outer parse still succeeds
			// and returns this.
			this.cutomer = new CutomerItem().parserItem(kf_json);
			
		}else{
			item = null;
		}
		
		return item;
	}
	
	public static class CutomerItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String key;
		private String isShow;
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getIsShow() {
			return isShow;
		}
		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}
		
		/**
		 * Both fields come from optString, so a missing key yields an empty string rather than
		 * null.
		 */
		public CutomerItem parserItem(JSONObject itemJson){
			CutomerItem item = this;
			if(itemJson != null){
				this.key = itemJson.optString("key");
				this.isShow = itemJson.optString("isShow");
			}else{
				item = null;
			}
			
			return item;
		}
	}
}
