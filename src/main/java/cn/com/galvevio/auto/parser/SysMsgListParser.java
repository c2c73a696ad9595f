/*
 * Passes the whole "data" array of a JSON response to SysMsgListItem.parserItem after the base
 * status handling, and keeps the single item it returns for getSysMsgListItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SysMsgListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysMsgListParser extends BaseParser{
	private SysMsgListItem sysMsgListItem;

	public SysMsgListItem getSysMsgListItem() {
		return sysMsgListItem;
	}

	public void setSysMsgListItem(SysMsgListItem sysMsgListItem) {
		this.sysMsgListItem = sysMsgListItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONArray data = obj.optJSONArray("data");
			setSysMsgListItem(data);
		}
	}
	
	/**
	 * A missing or non-array "data" gives null here and leaves the field unchanged.
	 */
	private void setSysMsgListItem(JSONArray data){
		if(data != null){
			sysMsgListItem = new SysMsgListItem().parserItem(data);
		}
	}
}
