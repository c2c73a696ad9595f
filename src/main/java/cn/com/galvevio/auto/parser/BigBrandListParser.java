/*
 * Converts the "data" object of a response into a BigBrandListItem: parseStatus calls the base
 * class first, then passes "data" to the private overload, which builds the item only when the
 * object exists.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.BigBrandListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 大关注车型车系解析类
 */
public class BigBrandListParser extends BaseParser {
	
	/** 大关注车型车系对象 */
	private BigBrandListItem bigBrandListItem;
	
	
	public BigBrandListItem getBigBrandListItem() {
		return bigBrandListItem;
	}
	
	
	public void setBigBrandListItem(BigBrandListItem bigBrandListItem) {
		this.bigBrandListItem = bigBrandListItem;
	}
	
	
	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// A missing or non-object "data" yields null here, so the previous value stays.
			setBigBrandListItem(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析所有车型车系对象
	 * @param data 
	 */
	private void setBigBrandListItem(JSONObject data) {
		if (data != null) { 
			bigBrandListItem = new BigBrandListItem().parserItem(data);
		}
	}

	
}
