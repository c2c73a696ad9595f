/*
 * Builds a FriendNumItem from the "data" object of a response, running the base class parsing
 * first.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.FriendNumItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 车友圈成员数对象解析类
 */
public class FriendNumParser extends BaseParser{
	
	/** 车友圈成员数对象 */
	private FriendNumItem friendNumItem;


	public FriendNumItem getFriendNumItem() {
		return friendNumItem;
	}


	public void setFriendNumItem(FriendNumItem friendNumItem) {
		this.friendNumItem = friendNumItem;
	}


	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// The JSONObject argument selects the private overload; a missing or non-object "data"
			// keeps the earlier item.
			setFriendNumItem(obj.optJSONObject("data"));
		}
	}
	
	
	
	/**
	 * 解析车友圈成员数对象
	 * @param data
	 */
	private void setFriendNumItem(JSONObject data) {
		if (data != null) {
			friendNumItem = new FriendNumItem().parserItem(data);
		}
	}

}
