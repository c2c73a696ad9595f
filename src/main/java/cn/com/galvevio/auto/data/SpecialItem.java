/*
 * Builds a special-topic item from a JSON object. Its base part supplies the id, title and an
 * optional ad picture, and its car part lists the cars. parserItem turns the picture into at most
 * one FocusItem and each carList element into an AutoDetailItem, replacing both lists on every
 * call.
 */
package cn.com.galvevio.auto.data;

import android.webkit.URLUtil;

import cn.com.galvevio.core.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	
	private List<FocusItem> focus;
	private List<AutoDetailItem> autoList;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public List<FocusItem> getFocus() {
		return focus;
	}
	public void setFocus(List<FocusItem> focus) {
		this.focus = focus;
	}
	
	public List<AutoDetailItem> getAutoList() {
		return autoList;
	}
	public void setAutoList(List<AutoDetailItem> autoList) {
		this.autoList = autoList;
	}
	
	public SpecialItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
        	JSONObject baseJson = itemJson.optJSONObject("base");
        	id = baseJson.optString("id");
        	title = baseJson.optString("title");
        	
        	focus = new ArrayList<FocusItem>();
        	String adPicPath = baseJson.optString("ad_pic_path");
    		// The picture is kept only when StringUtil.isEmpty reports false and
    		// URLUtil.isNetworkUrl accepts it as an http or https address. A missing ad_pic_path
    		// arrives as "" from optString, so it leaves focus empty, as does a relative path.
    		if (!StringUtil.isEmpty(adPicPath) && URLUtil.isNetworkUrl(adPicPath)) {
        		FocusItem focusItem = new FocusItem();
        		focusItem.setImg(adPicPath);
    		    focus.add(focusItem);
    		}   
    		
    		JSONObject carJson;
    		JSONObject carObject = itemJson.optJSONObject("car");
    		// A missing car object and a missing carList both give len 0, so autoList ends up
    		// empty rather than null.
    		JSONArray carArray = carObject == null ? null : carObject.optJSONArray("carList");
    		int len = carArray == null ? 0 : carArray.length();
    		autoList = new ArrayList<AutoDetailItem>();
    		for (int i=0; i<len; i++) {
    			carJson = carArray.optJSONObject(i);
    			AutoDetailItem autoDetailItem = new AutoDetailItem().parserItem(carJson);
    			autoList.add(autoDetailItem);
    		}
        } else {
            return null;
        }

        return this;
    }
}
