/*
 * Reads the "data" object of a response into a FriendListItem after the base class has processed
 * the response.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.FriendListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class FriendListParser extends BaseParser{

	/** 我加入的车友圈列表对象 */
	private FriendListItem friendListItem;
	
	public FriendListItem getFriendListItem() {
		return friendListItem;
	}


	public void setFriendListItem(FriendListItem friendListItem) {
		this.friendListItem = friendListItem;
	}


	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// If "data" is not an object, the public JSONObject setter gets null and leaves
			// friendListItem unchanged.
			setFriendListItem(obj.optJSONObject("data"));
		}
	}
	
	
	
	/**
	 * 解析车友圈列表
	 * @param data
	 */
	public void setFriendListItem(JSONObject data) {
		if (data != null) {
			friendListItem = new FriendListItem().parserItem(data);
		}
	}

	
}
