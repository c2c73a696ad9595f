/*
 * Reads an IM account record: the im_uid string and the tribe array, kept as a list of non-empty
 * strings. parserItem fills this instance and returns it, or returns null for null JSON.
 */
package cn.com.galvevio.auto.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IMInfoItem {
	private List<String> tribeList;
	private String im_uid;
	
	public IMInfoItem(){}
	
	public IMInfoItem(String id, String text){}
	
	public IMInfoItem parserItem(JSONObject itemJson){
		IMInfoItem item = this;
		if(itemJson != null){
			item.setIm_uid(itemJson.optString("im_uid"));
			JSONArray jsonArr = itemJson.optJSONArray("tribe");
			// tribeList is replaced only when a tribe array is present; otherwise it keeps its
			// earlier value, which is null on a fresh instance. Empty strings are dropped, so
			// ["a","","b"] gives [a, b].
			if(jsonArr != null){
				tribeList = new ArrayList<String>();
				for(int i=0; i<jsonArr.length(); i++){
					String tribe = jsonArr.optString(i);
					if(!TextUtils.isEmpty(tribe)){
						tribeList.add(tribe);
					}
				}
				
			}
			
		}else{
			item = null;
		}
		
		return item;
	}
	
	
	public List<String> getTribeList() {
		return tribeList;
	}
	public void setTribeList(List<String> tribeList) {
		this.tribeList = tribeList;
	}
	public String getIm_uid() {
		return im_uid;
	}
	public void setIm_uid(String im_uid) {
		this.im_uid = im_uid;
	}
	
}
