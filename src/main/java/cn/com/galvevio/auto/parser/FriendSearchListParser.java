/*
 * Builds a FriendSearchListItem from the "data" array of a response; the base class handles the
 * response before the array is read.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.FriendSearchListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TODO 车友圈搜索列表对象解析类
 */
public class FriendSearchListParser extends BaseParser{

	/** 车友圈搜索列表对象 */
	private FriendSearchListItem friendSearchListItem;
	
	
	public FriendSearchListItem getFriendSearchListItem() {
		return friendSearchListItem;
	}


	public void setFriendSearchListItem(FriendSearchListItem friendSearchListItem) {
		this.friendSearchListItem = friendSearchListItem;
	}


	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// Here "data" must be an array; an object or missing value leads to null and the field
			// keeps its earlier value.
			setFriendSearchListItem(obj.optJSONArray("data"));
		}
	}
	
	
	
	/**
	 * 解析车友圈搜索列表对象
	 * @param data
	 */
	private void setFriendSearchListItem(JSONArray data) {
		if (data != null) {
			friendSearchListItem = new FriendSearchListItem().parserItem(data);
		}
	}
	
}
