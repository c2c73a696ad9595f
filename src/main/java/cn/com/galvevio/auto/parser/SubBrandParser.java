/*
 * Hands the whole "data" array of a JSON response to SubBrandItem.parserItem after the base status
 * handling, and keeps the one resulting item for getSubBrandItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SubBrandItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubBrandParser extends BaseParser{
	private SubBrandItem subBrandItem;

	public SubBrandItem getSubBrandItem() {
		return subBrandItem;
	}

	public void setSubBrandItem(SubBrandItem subBrandItem) {
		this.subBrandItem = subBrandItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONArray data = obj.optJSONArray("data");
			setSubBrandItem(data);
		}
	}
	
	/**
	 * Data is null when "data" is missing or not an array; the field then stays as it was.
	 */
	private void setSubBrandItem(JSONArray data){
		if(data != null){
			subBrandItem = new SubBrandItem().parserItem(data);
		}
	}
}
