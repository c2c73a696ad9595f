/*
 * Builds a BigBrandItem from a "data" array rather than an object; the base class handles the
 * response before the array is read.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.BigBrandItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TODO 大关注车型解析类
 */
public class BigBrandParser extends BaseParser {
	
	/** 大关注车型对象 */
	private BigBrandItem bigBrandItem;
	
	
	public BigBrandItem getBigBrandItem() {
		return bigBrandItem;
	}


	public void setBigBrandItem(BigBrandItem bigBrandItem) {
		this.bigBrandItem = bigBrandItem;
	}


	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// optJSONArray returns null for an absent or non-array "data", and then bigBrandItem
			// keeps its earlier value, null on a new parser.
			setBigBrandItem(obj.optJSONArray("data"));
		}
	}
	
	
	/**
	 * 解析所有大关注车型车系对象
	 * @param data 
	 */
	private void setBigBrandItem(JSONArray data) {
		if (data != null) { 
			bigBrandItem = new BigBrandItem().parserItem(data);
		}
	}
	

}
